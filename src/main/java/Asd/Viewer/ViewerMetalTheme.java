package Asd.Viewer;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Metal theme taking its control colours from the viewer context
 */
class ViewerMetalTheme extends DefaultMetalTheme
{
  /**
   * A reference to the current viewer context
   */
  private AViewerContext viewerContext = null;

  /**
   * Creates a new color scheme from the viewer context
   *
   * @param _viewerContext the current viewer context
   *
   */
  public ViewerMetalTheme (AViewerContext _viewerContext)
  {
    // The context must be a JViewerContext; every getter casts it and would throw otherwise.
    viewerContext = _viewerContext;
  }

  /**
   * Getter for property controlShadow.
   * @return Value of property controlShadow.
   *
   */
  public ColorUIResource getControlShadow ()
  {
    // Colours are fetched on every call rather than cached, so later changes in the context show
    // up on the next query.
    return ((JViewerContext)viewerContext).getControlShadow();
  }

  /**
   * Getter for property controlDisabled.
   * @return Value of property controlDisabled.
   *
   */
  public ColorUIResource getControlDisabled ()
  {
    return ((JViewerContext)viewerContext).getControlDisabled();
  }

  /**
   * Getter for property controlHighlight.
   * @return Value of property controlHighlight.
   *
   */
  public ColorUIResource getControlHighlight ()
  {
    return ((JViewerContext)viewerContext).getControlHighlight();
  }
}
