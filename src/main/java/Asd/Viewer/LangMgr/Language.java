package Asd.Viewer.LangMgr;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Holds one language's strings in a Hashtable whose keys and values are the same LangItem objects.
 * Read fills the table from a stream; GetString probes it with a key built from an id, and
 * FindString with one built from a text. Which field a probe matches on is decided by LangItem.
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
    public void Read(BufferedReader reader, boolean byText)
        throws IOException
    {
        // text holds the characters not yet parsed, and pos is where the next record starts.
        // lastCr is the last CR in text, so a record is only cut once its CR has arrived.
        char buffer[] = new char[1024];
        LangItem langItem = null;
        String header = reader.readLine();
        if(!Character.isDigit(header.charAt(0)))
            header = header.substring(1);
        StringTokenizer tokenizer = new StringTokenizer(header, "|");
        String token = tokenizer.nextToken();
        int count = Integer.parseInt(token);
        langStrings = new Hashtable(count);
        int recordEnd = 0;
        int pos = 0;
        String text = null;
        int length = 0;
        int lastCr = 0;
        for(int i = 0; i < count; i++)
        {
            // When the record just taken ended at lastCr, the rest is carried over and the next
            // block is appended. With "1|Open\r\n2|Save\r\n", record 1 ends at 6 and record 2 at
            // lastCr 14, so the third pass reads more.
            if(recordEnd == lastCr)
            {
                if(pos < length)
                    text = text.substring(pos);
                else
                    text = "";
                // A read may give fewer than 1024 characters; only those are appended.
                int n = Math.max(reader.read(buffer, 0, 1024), 0);
                text = text + new String(buffer, 0, n);
                length = text.length();
                lastCr = text.lastIndexOf('\r');
                pos = 0;
                // A CR LF split across two blocks leaves pos past the end, so the new block may
                // open with its LF; these checks step over it.
                if(text.charAt(pos) == '\r')
                    pos++;
                if(text.charAt(pos) == '\n')
                    pos++;
            }
            langItem = new LangItem(byText);
            int bar = text.indexOf('|', pos);
            token = text.substring(pos, bar);
            langItem.id = Integer.parseInt(token);
            pos = bar + 1;
            recordEnd = text.indexOf('\r', pos);
            langItem.langStr = text.substring(pos, recordEnd);
            langStrings.put(langItem, langItem);
            pos = recordEnd + 2;
        }

    }

    public int GetSize()
    {
        return langStrings.size();
    }

    public String GetString(int i)
    {
        // The probe key carries only the id; an id that is missing gives "", not null.
        Object obj = langStrings.get(new LangItem(i));
        if(obj != null)
            return ((LangItem)obj).langStr;
        else
            return "";
    }

    public int FindString(String s)
    {
        LangItem langItem = new LangItem(true);
        langItem.langStr = s;
        Object obj = langStrings.get(langItem);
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
