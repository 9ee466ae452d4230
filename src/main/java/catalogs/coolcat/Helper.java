package catalogs.coolcat;

import Asd.Viewer.JForm;
import Asd.Viewer.JRadioButton;
import Asd.Viewer.dBM.DataRef;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Helper - rules shared by the catalogue's forms: the look of the option buttons, the saturation
 * data of view 24 and the valve tables of the expansion valve selection.
 */
public class Helper
{
    /**
     * Gives an option button a round mark drawn in its own colours, filled when it is checked.
     */
    public static void setRadioButtonIcons(JRadioButton button)
    {
        button.setIcon(new OptionIcon(false));
        button.setSelectedIcon(new OptionIcon(true));
        button.setOpaque(false);
    }

    private static class OptionIcon implements Icon
    {
        private boolean checked;

        OptionIcon(boolean checked)
        {
            this.checked = checked;
        }

        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            g.setColor(java.awt.Color.white);
            g.fillOval(x, y, 12, 12);
            g.setColor(c.getForeground());
            g.drawOval(x, y, 12, 12);
            if ( checked )
                g.fillOval(x + 3, y + 3, 7, 7);
        }

        public int getIconWidth()
        {
            return 13;
        }

        public int getIconHeight()
        {
            return 13;
        }
    }

    /**
     * Interpolates field y against field x at value, over the rows of a view in ascending order of
     * x whose field 0 is type (null takes every row). Outside the rows the nearest row's value is
     * taken.
     */
    private static double interpolate(DataRef view, String type, int x, int y, double value)
    {
        double x1 = 0, y1 = 0;
        boolean first = true;
        for (int i = 0; i < view.getCount(); i++)
        {
            if ( type != null && !type.equals(view.getStringValueAt(i, 0)) )
                continue;
            view.setIndex(i);
            double x2 = view.getNumValue(x);
            double y2 = view.getNumValue(y);
            if ( value <= x2 )
                return (first || x2 == x1) ? y2 : y1 + (value - x1) * (y2 - y1) / (x2 - x1);
            x1 = x2;
            y1 = y2;
            first = false;
        }
        return y1;
    }

    /**
     * The saturation pressure (bar) of the refrigerant at a temperature (C), from view 24: field
     * 0 the refrigerant type, 1 the temperature, 2 the pressure.
     */
    public static double TempToPress(JForm form, int viewId, int refrigType, double temperature)
    {
        return interpolate(saturation(form, viewId, refrigType), null, 1, 2, temperature);
    }

    /**
     * The rows of the saturation view for one refrigerant.
     */
    private static DataRef saturation(JForm form, int viewId, int refrigType)
    {
        DataRef view = form.GetTableProxy(viewId);
        view.clear(-1);
        view.select(0, new Integer(refrigType));
        view.update();
        return view;
    }

    /**
     * The drop in saturation temperature that a pressure drop of deltaP makes at pressure pCond.
     */
    public static double PressToTemp(JForm form, int viewId, int refrigType, double deltaP, double pCond)
    {
        DataRef view = saturation(form, viewId, refrigType);
        return interpolate(view, null, 2, 1, pCond) - interpolate(view, null, 2, 1, pCond - deltaP);
    }

    /**
     * Adds to view toId one row per valve type (field 0) of view fromId: the first copyFields
     * fields of the type's first row, with field x set to value and field y interpolated at it.
     */
    public static void InterpolateTable(JForm form, int fromId, int toId, int x, int y, int copyFields,
        double value)
    {
        DataRef from = form.GetTableProxy(fromId);
        DataRef to = form.GetTableProxy(toId);
        for (int i = 0; i < from.getCount(); i++)
        {
            String type = from.getStringValueAt(i, 0);
            if ( to.findValue(0, type) > 0 )
                continue;
            double result = interpolate(from, type, x, y, value);
            from.setIndex(i);
            to.add();
            for (int f = 0; f < copyFields; f++)
                to.setStringValue(f, from.getStringValue(f));
            to.setNumValue(x, value);
            to.setNumValue(y, result);
        }
    }

    /**
     * Keeps the first row of each valve type (field 0) of a view.
     */
    public static void removeDuplicates(JForm form, int viewId)
    {
        DataRef view = form.GetTableProxy(viewId);
        for (int i = view.getCount() - 1; i > 0; i--)
        {
            view.setIndex(i);
            String type = view.getStringValue(0);
            for (int j = 0; j < i; j++)
            {
                if ( view.getStringValueAt(j, 0).equals(type) )
                {
                    view.remove();
                    break;
                }
            }
        }
    }

    /**
     * Removes the unnamed settings rows (field 1 "?") that saving the inputs adds to view 259.
     */
    public static void RemoveTempSettings(JForm form)
    {
        DataRef settings = form.GetTableProxy(259);
        settings.update();
        while (settings.findValue(1, "?") > 0)
            settings.remove();
    }
}
