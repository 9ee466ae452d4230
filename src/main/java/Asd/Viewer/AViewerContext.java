/*
 * Declares the runtime services a viewer context offers. These cover binding to an AViewer,
 * reading catalogue data and modules, and moving between forms within modules. They also cover
 * language strings, numeric and string variables at global, form and module scope, CSV file input
 * and output, table access, messages, printing and file commands. Because it extends AsdContext,
 * every implementer also supplies the document base, root path, frame, menu and image icon
 * loading. Many operations come as int and double overloads that take the same index arguments.
 */
package Asd.Viewer;

import Asd.Viewer.dBM.DataManager;
import Asd.Viewer.dBM.DataRef;

import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.io.IOException;

import javax.swing.JApplet;

public interface AViewerContext extends AsdContext
{
  void bind(AViewer v);
  void init(boolean standalone) throws IOException;
  JApplet getApplet();
  void setRootPath(String s);   
  Image getImage(String s);
  AudioClip getAudioClip(String s);
  int getNextTrackerID();
  void read() throws IOException;
  void readModules() throws IOException;
  void discardForm(int index);
  void setCurrentForm(int modIndex, JForm cf);
  boolean setCurrentForm(int formNumber);
  void showForm(int modIndex, int formIndex);
  /**
   * Same as showForm(int, int), but the module and form indexes are passed as doubles.
   */
  void showForm(double modIndex, double formIndex);
  void showForm(int formIndex);
  void showForm(double formIndex);
  void showPrevious();
  int getNumForms();
  String getFormName(int formNumber);
  Color getBackgroundColor();
  Color getForegroundColor();
  String getLangString(int langID);
  String getLangString(double langID);
  String getLangName();
  String getString(int index);
  int getNumStrings();
  void pickLang();
  void changeLanguage(String s);
  void addGlobalNum(int index);
  void addGlobalString(int index);
  void addFormNum(int modIndex, int formIndex);
  void addFormString(int modIndex, int formIndex);
  /**
   * Variables live in three scopes: global ones by a single index, form ones by module and form
   * index, module ones by variable and module index. Each scope has a numeric getter, a string
   * getter and a getter that reads the string as a number.
   */
  double getGlobalNumVar(int index);
  String getGlobalStringVar(int index);
  double getGlobalStringVarAsNum(int index);
  double getFormNumVar(int modIndex, int formIndex);
  String getFormStringVar(int modIndex, int formIndex);
  double getFormStringVarAsNum(int modIndex, int formIndex);
  void setGlobalNumVar(int varIndex, double value);
  void setGlobalNumVar(int varIndex, String valueAsString);
  void setGlobalNumVar(int varIndex, Var val);
  void setGlobalStringVar(int varIndex, String value);
  void setGlobalStringVar(int varIndex, Object value);
  void setGlobalStringVar(int varIndex, double value);
  /**
   * In the form setters the first two parameters are a variable index and a module index, unlike
   * getFormNumVar, which takes a module index and a form index.
   */
  void setFormNumVar(int varIndex, int modIndex, double value);
  void setFormStringVar(int varIndex, int modIndex, String value);
  void setFormStringVar(int varIndex, int modIndex, double value);
  void setFormStringVar(int varIndex, int modIndex, Object value);
  void setModNumVar(int varIndex, int modIndex, double value);
  void setModNumVar(int varIndex, int modIndex, Var value);
  void setModStringVar(int varIndex, int modIndex, String value);
  void setModStringVar(int varIndex, int modIndex, double value);
  void setModStringVar(int varIndex, int modIndex, Object value);
  double getModNumVar(int varIndex, int modIndex);
  String getModStringVar(int varIndex, int modIndex);
  double getModStringVarAsNum(int varIndex, int modIndex);
  /**
   * State is keyed by three ints (id, form id, info id), and setStateInfo stores an Object under
   * the same key.
   */
  Object getStateInfo(int id, int formId, int infoId);
  void setStateInfo(int id, int formId, int infoId, Object o);
  DataManager GetDataManager();
  /**
   * None of the read and write methods below takes a file argument, so they act on the file opened
   * by openCSVFile until closeCSVFile.
   */
  void openCSVFile(String fn, int as);
  void openCSVFile(double fn, int as);
  void openCSVFile(double fn);
  void openCSVFile(String fn);
  void closeCSVFile();
  void writeUserValueToCSVFile(Var value);
  void writeUserValueToCSVFile(String value);
  void writeToCSVFile(Var value);
  void writeToCSVFile(String value);
  void writeEOLToCSVFile();
  String readFromCSVFile();
  int readIntFromCSVFile();
  void getLineFromCSVFile();
  Color getColor(double index);
  Font getFont(int fontID);
  DataRef accessTable(int dbTableID);
  void message(String title, String message);
  void message(int msgID, int titleID);
  void logOrder();
  void fileOpen();
  void filePrint();
  void filePrint(int printChoice);
  void fileExit();
  void open();
  void open(int formId);
  void save();
  void save(int formId);
  JForm getCurrentForm();
  void unsupported();
  void closePopup();
  void printForm(int formIndex);
  void printForm(int formIndex, int printChoice);
  String getTime();
  String getDate();
  String getDate(int which);
  String getPage();
  void write();
  void deleteOrder();
  String getCurrentLang();
  void lock();
  void unlock();
  String getCatalogueName();
  String DoCRLFSubstitution(String s);
  void showStatus(int index);
  void setCurrentLang(String lang);
  void replaceFontFamily(String oldfam, String newfam, int newSize);
  String getCatalogProperty(String inSec, String inTag);
  /**
   * Takes a boolean value, while getCatalogProperty returns the value as a String.
   */
  void setCatalogProperty(String inSec, String inTag, boolean inValue);
}
