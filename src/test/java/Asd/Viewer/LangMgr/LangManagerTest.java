/*
 * Tests language loading against the catalogue's files in catalog/lang. The first test gives the
 * manager a temporary folder that holds an empty lang.lstx beside lang.lst, then expects the
 * English name, a numbered string and a sub-string to come back as the plain files give them. The
 * second test reads en.jln once in the normal way and once through a reader that hands out at most
 * 100 characters per call. Both results must match every "id|text" line of the file.
 */
package Asd.Viewer.LangMgr;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Asd.Viewer.AViewerContext;

import java.io.BufferedReader;
import java.io.FilterReader;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

class LangManagerTest
{
    /**
     * A context that answers every call with null.
     */
    private final AViewerContext context = (AViewerContext) Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class<?>[] { AViewerContext.class },
        (proxy, method, args) -> null);

    @Test
    void emptyUtf8ListFallsBackToThePlainList() throws Exception
    {
        // The four files go to a temporary folder, so the empty lang.lstx added below never
        // touches the catalogue itself.
        Path dir = Files.createTempDirectory("lang");
        for (String name : new String[] { "lang.lst", "en.jln", "us.jln", "sub.jln" })
            Files.copy(Paths.get("catalog/lang", name), dir.resolve(name));
        Files.createFile(dir.resolve("lang.lstx"));
        LangManager manager = new LangManager(true, context);
        manager.init(dir.resolve("lang.lst").toUri().toURL(), "");
        assertEquals("English", manager.GetLangName());
        assertEquals("Coolcat 2005 - refrigeration components", manager.GetString(21));
        assertEquals("5 @ 10 bar", manager.GetSubString("5 @ 10 bar"));
    }

    @Test
    void recordsAcrossReadBlocksAreKeptAndUnknownIdsAreEmpty() throws Exception
    {
        Path file = Paths.get("catalog/lang/en.jln");
        Language language = new Language();
        try (BufferedReader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8))
        {
            language.Read(reader, false);
        }
        // a reader that hands out fewer characters than asked, as a slow stream does
        Language trickled = new Language();
        // Capping each read at 100 characters and making ready return false means records fall
        // across read calls, and the reader cannot be judged empty or full by its buffer.
        try (BufferedReader reader = new BufferedReader(new FilterReader(Files.newBufferedReader(file, StandardCharsets.UTF_8))
            {
                public int read(char buffer[], int offset, int length) throws IOException
                {
                    return super.read(buffer, offset, Math.min(length, 100));
                }

                public boolean ready()
                {
                    return false;
                }
            }))
        {
            trickled.Read(reader, false);
        }
        // The file's lines end in CRLF. The first line starts with the record count, and each
        // later line is "id|text". The split limit of 2 keeps any "|" inside the text.
        String lines[] = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).split("\r\n");
        assertEquals(Integer.parseInt(lines[0].split("\\|")[0]), language.GetNumStrings());
        for (int i = 1; i < lines.length; i++)
        {
            String record[] = lines[i].split("\\|", 2);
            assertEquals(record[1], language.GetString(Integer.parseInt(record[0])));
            assertEquals(record[1], trickled.GetString(Integer.parseInt(record[0])));
        }
        // An id that has no record in the file reads as an empty string.
        assertEquals("", language.GetString(4711));
    }
}
