package Asd.Viewer.LangMgr;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Asd.Viewer.AViewerContext;

import java.io.BufferedReader;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class LangManagerTest
{
    /**
     * The calls that LangManager makes on its context.
     */
    private final List<String> calls = new ArrayList<>();

    private final AViewerContext context = (AViewerContext) Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class<?>[] { AViewerContext.class },
        (proxy, method, args) -> {
            calls.add(method.getName() + Arrays.toString(args));
            return null;
        });

    private Path languages(String... extra) throws Exception
    {
        Path dir = Files.createTempDirectory("lang");
        for (String name : new String[] { "lang.lst", "en.jln", "us.jln", "sub.jln" })
            Files.copy(Paths.get("catalog/lang", name), dir.resolve(name));
        for (String name : extra)
            Files.copy(Paths.get("src/test/resources/lang", name), dir.resolve(name));
        return dir;
    }

    @Test
    void emptyUtf8ListFallsBackToThePlainList() throws Exception
    {
        Path dir = languages();
        Files.createFile(dir.resolve("lang.lstx"));
        LangManager manager = new LangManager(true, context);
        manager.init(dir.resolve("lang.lst").toUri().toURL(), "");
        assertEquals("English", manager.GetLangName());
        assertEquals("Coolcat 2005 - refrigeration components", manager.GetString(21));
    }

    @Test
    void languageWithoutJlnIsReadFromFontsAndJlnxAndJlnSetsFontsBack() throws Exception
    {
        Path dir = languages("lang.lstx", "de.fonts", "de.jlnx");
        LangManager manager = new LangManager(true, context);
        manager.init(dir.resolve("lang.lst").toUri().toURL(), "");
        manager.ChangeLang("Deutsch");
        assertEquals("Deutsch", manager.GetLangName());
        assertEquals("Kältetechnik - Übersicht", manager.GetString(21));
        assertEquals("replaceFontFamily[Dialog, Serif, 13]", calls.get(calls.size() - 2));
        assertEquals("setCurrentLang[de]", calls.get(calls.size() - 1));
        manager.ChangeLang("English");
        assertEquals("replaceFontFamily[null, null, 0]", calls.get(calls.size() - 2));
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
        String lines[] = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).split("\r\n");
        assertEquals(Integer.parseInt(lines[0].split("\\|")[0]), language.GetNumStrings());
        for (int i = 1; i < lines.length; i++)
        {
            String record[] = lines[i].split("\\|", 2);
            assertEquals(record[1], language.GetString(Integer.parseInt(record[0])));
        }
        assertEquals("", language.GetString(4711));
    }
}
