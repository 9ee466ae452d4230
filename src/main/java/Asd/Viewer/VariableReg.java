package Asd.Viewer;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * VariableReg - the registry of the viewer's variables. The context names each variable by its
 * kind and indexes; a variable never set reads as 0 or "".
 */
public class VariableReg implements Serializable
{
    private Hashtable variables = new Hashtable(64);

    static final long serialVersionUID = 1L; // Bump number when this object is modified

    public VariableReg()
    {
    }

    public Var get(String name)
    {
        Var v = (Var) variables.get(name);
        return (v == null) ? new Var() : v;
    }

    public void set(String name, Var value)
    {
        variables.put(name, value);
    }
}
