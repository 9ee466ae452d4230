package Asd.Viewer.LangMgr;

/**
 * LangItem - one string of a language table. As a Hashtable key it matches by id, or by its text
 * when made with true (the sub table, searched by FindString).
 */
class LangItem
{
    public int id = -1;
    public String langStr = "";
    private boolean byText = false;

    public LangItem(boolean byText)
    {
        this.byText = byText;
    }

    public LangItem(int id)
    {
        this.id = id;
    }

    public boolean equals(Object other)
    {
        if ( !(other instanceof LangItem) )
            return false;
        LangItem item = (LangItem) other;
        if ( byText )
            return langStr.equals(item.langStr);
        return id == item.id;
    }

    public int hashCode()
    {
        return byText ? langStr.hashCode() : id;
    }
}
