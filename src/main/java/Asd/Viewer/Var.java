package Asd.Viewer;

import java.io.Serializable;

/**
 * Var - the value of a variable or of a data field, held as text and read as a number on demand.
 */
public class Var implements Serializable
{
    private String value;

    static final long serialVersionUID = 1L; // Bump number when this object is modified

    public Var()
    {
        value = "";
    }

    public Var(String value)
    {
        this.value = (value == null) ? "" : value;
    }

    /**
     * Whole numbers are kept without a decimal part, so 9.0 reads back as "9".
     */
    public Var(double value)
    {
        if ( value == Math.rint(value) && !Double.isInfinite(value) && Math.abs(value) < 1e15 )
            this.value = Long.toString((long) value);
        else
            this.value = Double.toString(value);
    }

    /**
     * Text that does not parse as a number counts as 0.
     */
    public double doubleValue()
    {
        try
        {
            return Double.parseDouble(value.trim());
        }
        catch (NumberFormatException e)
        {
            return 0.0;
        }
    }

    public int intValue()
    {
        return (int) doubleValue();
    }

    public String toString()
    {
        return value;
    }
}
