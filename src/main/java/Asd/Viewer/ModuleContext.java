package Asd.Viewer;

/**
 * ModuleContext - one entry of the viewer's module list.
 */
public class ModuleContext
{
    /**
     * -1 until a module registration claims the entry.
     */
    public int moduleId = -1;

    /**
     * The class name of the module's viewer context.
     */
    public String modulePath = "";

    /**
     * Created on the first switch to the module.
     */
    public AViewerContext viewerContext = null;
}
