/*
 * Declares what a viewer provides: startup through init, modules added and switched by index, form
 * display and back navigation, root path and document base, the global variable registry, the
 * frame and the current form.
 */
package Asd.Viewer;

import java.net.URL;

public interface AViewer
{
  String getAppletInfo();
  void init();
  void init(boolean standalone);
  AViewerContext setupViewerContext();
  void addModule(String s, int x, int y);
  void switchModule(int index);
  boolean isFirstModuleActive();
  String getActiveModuleName();
  String getRootPath();
  URL getDocumentBase();
  void setRootPath(String s);
  VariableReg getGlobalVariableReg();
  java.awt.Frame getFrame();
  JForm getCurrentForm();
  void showForm(int modIndex, int index);
  void setCurrentForm(JForm cf, boolean printing);
  void showPrevious();
}
