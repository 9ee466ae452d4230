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
 * Shows the languages in a small window with fixed positions. OK passes the selected entry's name
 * to LangManager.ChangeLang and closes the window, while Cancel just closes it.
 */
class LangPicker extends Frame
{
    private JButton okButton;
    private JButton cancelButton;
    private JList langList;
    private Vector langNames;
    private JScrollPane scrollPane;
    LangManager langMgr;

    public LangPicker(AViewerContext context, LangManager langManager, Vector names)
    {
        setLayout(null);
        setLocationRelativeTo(context.getFrame());
        langMgr = langManager;
        langNames = names;
        try
        {
            // The title is string 8 of the context without its first character; if that fails, the
            // window stays untitled.
            setTitle(context.getLangString(8).substring(1));
        }
        catch(Exception e) { }
        okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                ChangeLang();
                dispose();
            }
        });
        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
        langList = new JList(names);
        scrollPane = new JScrollPane(langList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        add(okButton);
        add(cancelButton);
        add(scrollPane);
        // The first language starts selected, so OK has a choice even without a click.
        langList.setSelectedIndex(0);
        okButton.setBounds(110, 140, 100, 30);
        cancelButton.setBounds(10, 140, 100, 30);
        setSize(220, 180);
        show();
    }

    /**
     * The scroll pane gets its bounds only here; with the null layout it has no size until init
     * runs after the constructor.
     */
    public void init()
    {
        scrollPane.setBounds(10, 30, 200, 100);
    }

    public void ChangeLang()
    {
        // The list shows the same vector, so the selected index is also the index into langNames.
        String name = ((LangName)langNames.elementAt(langList.getSelectedIndex())).name;
        langMgr.ChangeLang(name);
    }
}
