package Asd.Viewer.LangMgr;

/**
 * LangName - one entry of the language list: "id|code|name".
 */
class LangName
{
    public int id;
    public String code;
    public String name;

    /**
     * The name is what the picker's list shows.
     */
    public String toString()
    {
        return name;
    }
}
