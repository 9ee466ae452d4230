package Asd.Viewer;

/**
 * JSObject - what a form asks of each of its controls.
 */
public interface JSObject
{
    int getType();
    void init() throws java.io.IOException;
    void update();
    /**
     * n is the id of the form the control belongs to.
     */
    void saveState(int n);
    void restoreState(int n);
}
