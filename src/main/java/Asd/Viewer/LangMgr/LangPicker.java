package Asd.Viewer.LangMgr;

import Asd.Viewer.AViewerContext;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Fixed-size language chooser. OK applies the selected name through LangManager.ChangeLang; Cancel
 * only closes the window.
 */
class LangPicker extends Frame
{
    private JButton okButton;
    private JButton cancelButton;
    private JList langList;
    private Vector langNames;
    private JScrollPane scrollPane;
    LangManager langMgr;

    public LangPicker(AViewerContext context, LangManager langmanager, Vector vector)
    {
        // With a null layout, only the setBounds values position the components.
        setLayout(null);
        setLocationRelativeTo(context.getFrame());
        langMgr = langmanager;
        langNames = vector;
        try
        {
            // The title is language string 8 without its first character. Any exception leaves the
            // window untitled.
            setTitle(context.getLangString(8).substring(1));
        }
        catch(Exception exception) { }
        okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                ChangeLang();
                dispose();
            }

        }
);
        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                dispose();
            }

        }
);
        langList = new JList(vector);
        // 20 and 30 are the Swing AS_NEEDED policies for the vertical and horizontal scroll bars.
        scrollPane = new JScrollPane(langList, 20, 30);
        add(okButton);
        add(cancelButton);
        add(scrollPane);
        // Preselecting index 0 gives OK a valid index whenever the list is non-empty.
        langList.setSelectedIndex(0);
        okButton.setBounds(110, 140, 100, 30);
        cancelButton.setBounds(10, 140, 100, 30);
        setSize(220, 180);
        show();
    }

    public void init()
    {
        // The scroll pane is sized only here, after the constructor has already shown the frame.
        scrollPane.setBounds(10, 30, 200, 100);
    }

    public void ChangeLang()
    {
        String s = ((LangName)langNames.elementAt(langList.getSelectedIndex())).name;
        langMgr.ChangeLang(s);
    }
}
