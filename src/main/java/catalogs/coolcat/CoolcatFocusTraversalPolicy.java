/*
 * Decides keyboard focus order for the viewer's forms. Every query asks the current form for its
 * tabbable controls, drops the null slots and steps through what is left in a ring. When there is
 * no form, the form gives no list or only nulls, or the control is not in the list, the query goes
 * unchanged to the policy passed to the constructor. The list is rebuilt on each call, so a change
 * of form takes effect at once and nothing else is kept between calls.
 */
package catalogs.coolcat;

import Asd.Viewer.ADefaultViewer;
import Asd.Viewer.JForm;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.Vector;

/**
 * CoolcatFocusTraversalPolicy - tabs through the current form's controls in the order that its
 * getTabbableComponents gives; a form that gives none, or a control outside that order, follows
 * the wrapped policy.
 */
public class CoolcatFocusTraversalPolicy extends FocusTraversalPolicy
{
    /**
     * Every fallback path calls this policy, so it must not be null.
     */
    private FocusTraversalPolicy wrapped;

    public CoolcatFocusTraversalPolicy(FocusTraversalPolicy wrapped)
    {
        this.wrapped = wrapped;
    }

    /**
     * The current form's tab order without its empty slots, or null.
     */
    private Vector order()
    {
        JForm form = ADefaultViewer.getViewerContext().getCurrentForm();
        // A missing form and a form that returns null both end in null here.
        Component comps[] = (form == null) ? null : form.getTabbableComponents();
        if ( comps == null )
            return null;
        Vector order = new Vector();
        for (int i = 0; i < comps.length; i++)
        {
            if ( comps[i] != null )
                order.addElement(comps[i]);
        }
        // An empty list becomes null, so callers test one case and firstElement or lastElement
        // never runs on an empty Vector, which would throw.
        return order.isEmpty() ? null : order;
    }

    private Component step(Component c, int direction)
    {
        Vector order = order();
        // -1 covers both "no order" and "control not listed"; either way step returns null and the
        // caller falls back to the wrapped policy.
        int i = (order == null) ? -1 : order.indexOf(c);
        if ( i < 0 )
            return null;
        // Adding the size before the modulo keeps the index from going negative: with 3 controls,
        // going back from i=0 gives (0-1+3)%3=2, the last one, and going forward from i=2 gives
        // (2+1+3)%3=0, the first.
        return (Component) order.elementAt((i + direction + order.size()) % order.size());
    }

    public Component getComponentAfter(Container root, Component c)
    {
        Component next = step(c, 1);
        return (next != null) ? next : wrapped.getComponentAfter(root, c);
    }

    public Component getComponentBefore(Container root, Component c)
    {
        Component previous = step(c, -1);
        return (previous != null) ? previous : wrapped.getComponentBefore(root, c);
    }

    public Component getFirstComponent(Container root)
    {
        Vector order = order();
        return (order != null) ? (Component) order.firstElement() : wrapped.getFirstComponent(root);
    }

    public Component getLastComponent(Container root)
    {
        Vector order = order();
        return (order != null) ? (Component) order.lastElement() : wrapped.getLastComponent(root);
    }

    public Component getDefaultComponent(Container root)
    {
        Vector order = order();
        // The default control is the first in the form's order, the same as getFirstComponent.
        return (order != null) ? (Component) order.firstElement() : wrapped.getDefaultComponent(root);
    }
}
