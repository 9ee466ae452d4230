package Asd.Viewer.LangMgr;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Table of LangItem keys. GetString looks items up by id; FindString uses a true-flag item that
 * carries the text.
 */
class Language
{
    protected Hashtable langStrings;

    public Language()
    {
    }

    /**
     * The first line is "count|...", and one leading non-digit character is dropped. Then count
     * records "id|text" follow, each ending in CR LF. The input is read in blocks of up to 1024
     * characters.
     */
    public void Read(BufferedReader bufferedreader, boolean flag)
        throws IOException
    {
        char ac[] = new char[1024];
        LangItem langitem = null;
        String s = bufferedreader.readLine();
        if(!Character.isDigit(s.charAt(0)))
            s = s.substring(1);
        StringTokenizer stringtokenizer = new StringTokenizer(s, "|");
        String s1 = stringtokenizer.nextToken();
        int i = Integer.parseInt(s1);
        langStrings = new Hashtable(i);
        int k = 0;
        int l = 0;
        String s2 = null;
        int i1 = 0;
        int j1 = 0;
        for(int k1 = 0; k1 < i; k1++)
        {
            // When the cursor reaches the buffer's last CR, the unparsed tail is kept and the next
            // block is appended. This joins records split across blocks; a leftover CR or LF is
            // skipped.
            if(k == j1)
            {
                if(l < i1)
                    s2 = s2.substring(l);
                else
                    s2 = "";
                // A read may give fewer than 1024 characters; only those are appended.
                int n = Math.max(bufferedreader.read(ac, 0, 1024), 0);
                s2 = (new StringBuilder(String.valueOf(String.valueOf(s2)))).append(String.valueOf(new String(ac, 0, n))).toString();
                i1 = s2.length();
                j1 = s2.lastIndexOf('\r');
                l = 0;
                if(s2.charAt(l) == '\r')
                    l++;
                if(s2.charAt(l) == '\n')
                    l++;
            }
            langitem = new LangItem(flag);
            int i2 = s2.indexOf('|', l);
            s1 = s2.substring(l, i2);
            langitem.id = Integer.parseInt(s1);
            l = i2 + 1;
            k = s2.indexOf('\r', l);
            langitem.langStr = s2.substring(l, k);
            langStrings.put(langitem, langitem);
            // Adding 2 skips CR LF, so records must end in CR LF.
            l = k + 2;
        }

    }

    public int GetSize()
    {
        return langStrings.size();
    }

    public String GetString(int i)
    {
        int j = langStrings.size();
        LangItem langitem = new LangItem();
        langitem.id = i;
        // An unknown id yields "".
        Object obj = langStrings.get(new LangItem(i));
        if(obj != null)
            return ((LangItem)obj).langStr;
        else
            return "";
    }

    public int FindString(String s)
    {
        LangItem langitem = new LangItem(true);
        langitem.langStr = s;
        Object obj = langStrings.get(langitem);
        if(obj != null)
            return ((LangItem)obj).id;
        else
            return -1;
    }

    public int GetNumStrings()
    {
        return langStrings.size();
    }
}
