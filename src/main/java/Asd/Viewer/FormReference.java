/*
 * Holds a form id and a module id as a pair of public fields.
 */
package Asd.Viewer;

public class FormReference
{
  public int formId;
  public int moduleId;
  public FormReference(int form, int module)
  {
    formId = form;
    moduleId = module;
  }
}
