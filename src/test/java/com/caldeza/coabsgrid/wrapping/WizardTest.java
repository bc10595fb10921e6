/*
 * End-to-end tests that start the wizard through GeneratorGUI and walk its pages with
 * WizardDriver, pressing buttons by their text and typing into fields by index. They then check
 * button states, page types, label text and the files written on Finish. toDirectoryPage and
 * throughAntScripts walk the routes that many tests share, and chooseLater and error answer the
 * file choosers and message dialogs that a click opens. compile writes classes into the temporary
 * directory, outside the test classpath, so loading them shows that the wizard uses the classpath
 * given on its first page.
 */
package com.caldeza.coabsgrid.wrapping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.FutureTask;
import java.util.stream.Stream;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The wizard's jobs, through the frame as GeneratorGUI starts it. */
class WizardTest {
    @TempDir
    Path dir;

    WizardDriver wizard;

    /**
     * Each test gets a fresh wizard frame, which close disposes afterwards.
     */
    @BeforeEach
    void start() throws Exception {
        wizard = WizardDriver.start();
    }

    @AfterEach
    void close() {
        wizard.close();
    }

    /** Compiles name=source pairs into the folder, outside the program's classpath. */
    static void compile(Path into, String... namesAndSources) throws IOException {
        // Two slots for "-d" and the folder, plus one per pair. For two pairs (four strings) that
        // gives four entries, and the sources land at i / 2 + 2, that is 2 and 3. A return of 0
        // from the compiler means success.
        String[] args = new String[namesAndSources.length / 2 + 2];
        args[0] = "-d";
        args[1] = into.toString();
        for (int i = 0; i < namesAndSources.length; i += 2) {
            Path source = into.resolve(namesAndSources[i] + ".java");
            Files.writeString(source, namesAndSources[i + 1]);
            args[i / 2 + 2] = source.toString();
        }
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args));
    }

    /** The red label that tells the kind of the input. */
    String kind() {
        WizardPanel page = wizard.page();
        // Returns the first visible label whose text starts with "(", such as "(Class)", or null
        // when none is visible, as for an unknown class.
        return WizardDriver.call(() -> {
            for (JLabel label : WizardDriver.all(page, JLabel.class)) {
                if (label.isVisible() && label.getText().startsWith("(")) {
                    return label.getText();
                }
            }
            return null;
        });
    }

    /** Closes the error dialog that the task opened, and returns its message. */
    static String error(FutureTask<Object> task) {
        // The message is read before OK is set, which closes the dialog; only then can the task
        // that opened it complete.
        JOptionPane pane = WizardDriver.dialog(JOptionPane.class);
        String message = (String) pane.getMessage();
        WizardDriver.run(() -> pane.setValue(JOptionPane.OK_OPTION));
        WizardDriver.get(task);
        return message;
    }

    /** From the first page, with a blank classpath, to the source directory page. */
    void toDirectoryPage(String className, String wellKnownName, boolean agent, String packageName) {
        // Next on the classpath page with its field left blank, then the class name, the
        // well-known name, the agent-or-service page (clicking "Grid agent:" only for an agent),
        // and the package.
        wizard.click("Next >");
        wizard.type(0, className);
        wizard.click("Next >");
        wizard.type(0, wellKnownName);
        wizard.click("Next >");
        if (agent) {
            wizard.click("Grid agent:");
        }
        wizard.click("Next >");
        wizard.type(0, packageName);
        wizard.click("Next >");
        assertInstanceOf(JavaDirectoryWizardPanel.class, wizard.page());
    }

    /** Picks the file in the chooser that the click opens; the returned click ends after that. */
    FutureTask<Object> chooseLater(String button, Path file) {
        // The chooser is modal, so the click is left running while the chooser is found and
        // approved on the event thread; approving closes it and lets the click finish.
        FutureTask<Object> choosing = wizard.clickLater(button);
        JFileChooser chooser = WizardDriver.dialog(JFileChooser.class);
        WizardDriver.run(() -> {
            chooser.setSelectedFile(file.toFile());
            chooser.approveSelection();
        });
        return choosing;
    }

    void choose(String button, Path file) {
        WizardDriver.get(chooseLater(button, file));
    }

    /** From the Ant scripts question, with Yes, to the codebase dependency page. */
    void throughAntScripts(Path classes, String args) throws IOException {
        // The classes folder must exist. The source folder is already filled in from the directory
        // page, the classes folder replaces the default, and the arguments are typed on the page
        // before the last Next.
        Files.createDirectories(classes);
        wizard.click("Yes:");
        wizard.click("Next >");
        assertEquals(dir.toString(), wizard.text(0));
        wizard.click("Next >");
        wizard.retype(0, classes.toString());
        wizard.click("Next >");
        wizard.type(0, args);
        wizard.click("Next >");
        assertInstanceOf(GenerateAntScripts5WizardPanel.class, wizard.page());
    }

    /**
     * The label must stand more than five lines tall, which holds only if its rows are laid out
     * one under another, and the field must have a visible width.
     */
    @Test
    void startsOnTheClasspathPage() {
        assertEquals("CoABS Grid Code AutoGenerator", wizard.frame.getTitle());
        assertInstanceOf(ClasspathWizardPanel.class, wizard.page());
        JLabel label = wizard.label(0);
        assertTrue(wizard.mainText().startsWith("Welcome to the CoABS Grid Code AutoGenerator!"));
        JTextField field = wizard.field(0);
        assertTrue(WizardDriver.call(() -> label.getVisibleRect().height) > 5 * label.getFontMetrics(label.getFont()).getHeight());
        assertTrue(WizardDriver.call(() -> field.getVisibleRect().width) > 0);
        assertFalse(wizard.enabled("< Back"));
        assertFalse(wizard.enabled("Finish"));
        assertTrue(wizard.enabled("Next >"));
    }

    @Test
    void classesLoadFromTheGivenClasspath() throws IOException {
        // Hidden exists only in the temporary folder, so it is found as "(Class)" with that folder
        // as the classpath, and not at all once the classpath is cleared.
        compile(dir, "Hidden", "public class Hidden { public int answer() { return 42; } }");
        choose("Add Directory . . .", dir);
        assertEquals(dir.toString(), wizard.text(0));
        wizard.click("Next >");
        wizard.type(0, "Hidden");
        assertEquals("(Class)", kind());
        assertTrue(wizard.enabled("Next >"));

        wizard.click("< Back");
        wizard.click("Clear");
        wizard.click("Add System Classpath");
        // Add System Classpath fills the field with the JVM's class path, and Clear then empties
        // it.
        assertEquals(System.getProperty("java.class.path"), wizard.text(0));
        wizard.click("Clear");
        wizard.click("Next >");
        wizard.type(0, "Hidden");
        assertFalse(wizard.enabled("Next >"));
    }

    @Test
    void classNamePageTellsTheKindAndListsInstanceMethods() {
        // Calculator has two instance methods; row 0 is add, shown as "int add(int, int)" with its
        // check box in column 0 unticked.
        wizard.click("Next >");
        wizard.type(0, "sample.Calculator");
        assertEquals("(Class)", kind());
        MethodTable table = WizardDriver.all(wizard.page(), MethodTable.class).get(0);
        assertEquals(2, (int) WizardDriver.call(() -> table.getRowCount()));
        assertEquals("int add(int, int)", WizardDriver.call(() -> table.getValueAt(0, 1).toString()));
        assertEquals(Boolean.FALSE, WizardDriver.call(() -> table.getValueAt(0, 0)));

        // Shape is a plain interface, Printer a service interface and WeatherAgent an agent
        // interface, with two methods in the table.
        wizard.retype(0, "sample.Shape");
        assertEquals("(Interface)", kind());
        wizard.retype(0, "sample.Printer");
        assertEquals("(Service Interface)", kind());
        wizard.retype(0, "sample.WeatherAgent");
        assertEquals("(Agent Interface)", kind());
        assertEquals(2, (int) WizardDriver.call(() -> table.getRowCount()));
        assertTrue(wizard.enabled("Next >"));
    }

    @Test
    void classNamePageRefusesUnknownNamesAndMissingDependencies() throws IOException {
        // Needy refers to Gone; deleting Gone.class after compiling makes loading Needy fail on
        // the missing dependency.
        compile(dir, "Needy", "public class Needy { public Gone get() { return null; } }",
            "Gone", "public class Gone {}");
        Files.delete(dir.resolve("Gone.class"));
        // The temporary folder is typed straight into the classpath field before Next.
        wizard.type(0, dir.toString());
        wizard.click("Next >");
        wizard.type(0, "NoSuchClass");
        // An unknown class leaves Next off and shows no kind label.
        assertFalse(wizard.enabled("Next >"));
        assertEquals(null, kind());

        wizard.retype(0, "Needy");
        JOptionPane pane = WizardDriver.dialog(JOptionPane.class);
        // The dialog names both the missing class and the class that needed it, and Next stays off
        // after it closes.
        assertTrue(((String) pane.getMessage()).startsWith("Could not load class Gone\nupon which class Needy"));
        WizardDriver.run(() -> pane.setValue(JOptionPane.OK_OPTION));
        assertFalse(wizard.enabled("Next >"));
    }

    @Test
    void implementationClassNameIsChecked() {
        wizard.click("Next >");
        // An interface as input leads to the implementation class page, where Next stays off until
        // a name is typed.
        wizard.type(0, "sample.Shape");
        wizard.click("Next >");
        assertInstanceOf(ImplementationClassNameWizardPanel.class, wizard.page());
        assertFalse(wizard.enabled("Next >"));
        wizard.type(0, "impl..Square");
        // The refused name keeps the wizard on the same page.
        assertEquals("impl..Square is not a valid Java packaged class name.", error(wizard.clickLater("Next >")));
        assertInstanceOf(ImplementationClassNameWizardPanel.class, wizard.page());

        wizard.retype(0, "impl.Square");
        wizard.click("Next >");
        assertInstanceOf(WellKnownInterfaceNameWizardPanel.class, wizard.page());
    }

    @Test
    void wellKnownInterfaceNameIsChecked() {
        wizard.click("Next >");
        wizard.type(0, "sample.Calculator");
        wizard.click("Next >");
        assertInstanceOf(WellKnownInterfaceNameWizardPanel.class, wizard.page());
        wizard.type(0, "api.9Calc");
        // A segment that starts with a digit is refused.
        assertEquals("api.9Calc is not a valid Java packaged class name.", error(wizard.clickLater("Next >")));

        wizard.retype(0, "api.Calc");
        wizard.click("Next >");
        assertInstanceOf(AgentOrServiceWizardPanel.class, wizard.page());
        // The agent-or-service page is passed with its default, service, and the package page
        // follows.
        wizard.click("Next >");
        assertInstanceOf(PackageWizardPanel.class, wizard.page());
    }

    @Test
    void agentChoiceMakesAnAgent() throws IOException {
        // An empty package and the unpackaged name "Calc" put every file at the root of the
        // folder, and choosing an agent lists and writes Agent classes and no CalcService.
        toDirectoryPage("sample.Calculator", "Calc", true, "");
        assertTrue(wizard.mainText().contains("\n    CalcAgent\n    CalcAgentHelper\n    CalcAgentRep\n"));
        wizard.type(0, dir.toString());
        wizard.finish();
        assertTrue(Files.readString(dir.resolve("Calc.java")).contains("public interface Calc extends AgentRep {"));
        assertTrue(Files.exists(dir.resolve("CalcAgent.java")));
        assertFalse(Files.exists(dir.resolve("CalcService.java")));
    }

    @Test
    void packageNameIsChecked() {
        wizard.click("Next >");
        wizard.type(0, "sample.Calculator");
        wizard.click("Next >");
        wizard.type(0, "api.Calc");
        wizard.click("Next >");
        wizard.click("Next >");
        // Without "Grid agent:" the default is a service, so the package page lists CalcService.
        assertTrue(wizard.mainText().contains("\n    CalcService\n"));
        wizard.type(0, "gen..svc");
        assertEquals("gen..svc is not a valid Java package name.", error(wizard.clickLater("Next >")));
        assertInstanceOf(PackageWizardPanel.class, wizard.page());

        wizard.retype(0, "gen.svc");
        wizard.click("Next >");
        // The directory page lists full names: api.Calc, then the generated classes prefixed with
        // gen.svc.
        assertTrue(wizard.mainText().contains("    api.Calc\n    gen.svc.CalcRemoteInterface\n"));
    }

    @Test
    void directoryIsCreatedAndFinishWritesTheSources() throws IOException {
        wizard.click("Next >");
        wizard.type(0, "sample.Calculator");
        MethodTable table = WizardDriver.all(wizard.page(), MethodTable.class).get(0);
        // Ticking column 0 of row 1, the split method, leaves split out of the well-known
        // interface, as checked below.
        WizardDriver.run(() -> table.setValueAt(Boolean.TRUE, 1, 0));
        wizard.click("Next >");
        wizard.type(0, "api.Calc");
        wizard.click("Next >");
        wizard.click("Next >");
        wizard.type(0, "gen");
        wizard.click("Next >");
        // new/src does not exist yet, so Finish first asks whether to create it.
        Path src = dir.resolve("new/src");
        wizard.type(0, src.toString());
        assertTrue(wizard.enabled("Finish"));

        FutureTask<Object> finishing = wizard.finishLater();
        JOptionPane confirm = WizardDriver.dialog(JOptionPane.class);
        assertEquals("Directory " + src + " does not exist.\nDo you want to create it?", confirm.getMessage());
        WizardDriver.run(() -> confirm.setValue(JOptionPane.YES_OPTION));
        // YES creates the folder and the sources are written under it.
        WizardDriver.get(finishing);
        String wellKnown = Files.readString(src.resolve("api/Calc.java"));
        assertTrue(wellKnown.contains(" add(int arg0, int arg1)"));
        assertFalse(wellKnown.contains("split"));
        for (String name : new String[] {"CalcRemoteInterface", "CalcService", "CalcServiceHelper", "CalcServiceRep"}) {
            assertTrue(Files.exists(src.resolve("gen/" + name + ".java")), name);
        }

        // Finishing again keeps an edited file until "Overwrite existing files:" is ticked.
        Path rep = src.resolve("gen/CalcServiceRep.java");
        Files.writeString(rep, "edited");
        wizard.finish();
        assertEquals("edited", Files.readString(rep));
        wizard.click("Overwrite existing files:");
        wizard.finish();
        assertTrue(Files.readString(rep).contains("class CalcServiceRep"));
    }

    @Test
    void finishTellsWhenTheFilesCannotBeWritten() throws IOException {
        toDirectoryPage("sample.Calculator", "api.Calc", false, "gen");
        // A plain file named gen where the package folder must go makes the write fail; the
        // message starts with that path.
        Files.writeString(dir.resolve("gen"), "");
        wizard.type(0, dir.toString());
        assertTrue(error(wizard.finishLater()).startsWith("Could not write the generated files: " + dir.resolve("gen")));
    }

    @Test
    void testClientIsWrittenToItsPackage() throws IOException {
        // Next on the Ant scripts question without Yes skips the scripts and leads to the client
        // question.
        toDirectoryPage("sample.Calculator", "api.Calc", false, "gen");
        wizard.type(0, dir.toString());
        wizard.click("Next >");
        assertInstanceOf(GenerateAntScripts1WizardPanel.class, wizard.page());
        assertTrue(wizard.mainText().contains("run the service"));
        wizard.click("Next >");
        assertInstanceOf(GenerateClient1WizardPanel.class, wizard.page());
        wizard.click("Yes:");
        wizard.click("Next >");
        // The client package starts out as the generated package and the client folder as the
        // source folder; the client is written to its own package and imports the well-known
        // interface.
        assertEquals("gen", wizard.text(0));
        wizard.retype(0, "client");
        wizard.click("Next >");
        assertInstanceOf(GenerateClient3WizardPanel.class, wizard.page());
        assertTrue(wizard.mainText().contains("    client.CalcClient\n"));
        assertEquals(dir.toString(), wizard.text(0));
        wizard.finish();

        String client = Files.readString(dir.resolve("client/CalcClient.java"));
        assertTrue(client.contains("package client;"));
        assertTrue(client.contains("import api.Calc;"));
        assertTrue(client.contains("new CoABSServiceDescription(args[0])"));
        assertTrue(Files.exists(dir.resolve("gen/CalcService.java")));
    }

    @Test
    void backShowsEarlierPagesWithTheirEntries() {
        // Back returns the same page objects with their text intact, and Back is off on the first
        // page. Moving forward with the entries unchanged brings back the cached pages.
        wizard.type(0, dir.toString());
        wizard.click("Next >");
        WizardPanel classPage = wizard.page();
        wizard.type(0, "sample.Calculator");
        wizard.click("Next >");
        WizardPanel namePage = wizard.page();
        wizard.type(0, "api.Calc");

        wizard.click("< Back");
        assertSame(classPage, wizard.page());
        assertEquals("sample.Calculator", wizard.text(0));
        assertTrue(wizard.enabled("Next >"));
        wizard.click("< Back");
        assertInstanceOf(ClasspathWizardPanel.class, wizard.page());
        assertEquals(dir.toString(), wizard.text(0));
        assertFalse(wizard.enabled("< Back"));

        wizard.click("Next >");
        assertSame(classPage, wizard.page());
        wizard.click("Next >");
        assertSame(namePage, wizard.page());
        assertEquals("api.Calc", wizard.text(0));
    }

    @Test
    void antScriptsCarryTheGridSettings() throws IOException {
        // Grid settings are read from lib/config/coabsgrid.props under the working directory, and
        // the generated build files must repeat them.
        Properties grid = new Properties();
        grid.load(Files.newInputStream(Path.of(System.getProperty("user.dir"), "lib/config/coabsgrid.props")));
        toDirectoryPage("sample.Calculator", "api.Calc", false, "gen");
        wizard.type(0, dir.toString());
        wizard.click("Next >");
        throughAntScripts(dir.resolve("classes"), "-v fast");
        wizard.finish();

        String props = Files.readString(dir.resolve("build-service.props"));
        assertTrue(props.contains("coabs.grid=" + System.getProperty("user.dir") + "\n"));
        assertTrue(props.contains("class.server.machine=" + grid.getProperty("com.caldeza.coabsgrid.class.server.machine") + "\n"));
        assertTrue(props.contains("class.server.port=" + grid.getProperty("com.caldeza.coabsgrid.class.server.port") + "\n"));
        assertTrue(props.contains("src.dir=" + dir + "\nclass.dir=" + dir.resolve("classes") + "\n"));
        // The program arguments are written in quotes.
        assertTrue(props.contains("args=\"-v fast\""));
        String xml = Files.readString(dir.resolve("build-service.xml"));
        assertTrue(xml.contains("-Djava.rmi.server.codebase=" + grid.getProperty("java.rmi.server.codebase") + " ${http.base}/"));
        assertTrue(xml.contains("-Djava.security.policy=" + grid.getProperty("java.security.policy") + "\""));
        assertTrue(xml.contains("classname=\"gen.CalcService\""));
        assertTrue(xml.contains("<include name=\"api/Calc.class\"/>"));
    }

    @Test
    void dependencyTreeBecomesCopyFilesets() throws IOException {
        toDirectoryPage("sample.Calculator", "api.Calc", false, "gen");
        wizard.type(0, dir.toString());
        wizard.click("Next >");
        throughAntScripts(dir.resolve("classes"), "");
        // A real folder holding com/x/A.class becomes a root, and Add Class picks that file from
        // the input dialog.
        Path lib = Files.createDirectories(dir.resolve("lib"));
        Files.createDirectories(lib.resolve("com/x"));
        Files.writeString(lib.resolve("com/x/A.class"), "");
        choose("Add Directory . . .", lib);
        FutureTask<Object> adding = wizard.clickLater("Add Class . . .");
        JOptionPane pick = WizardDriver.dialog(JOptionPane.class);
        WizardDriver.run(() -> {
            pick.setInputValue("com/x/A.class");
            pick.setValue(JOptionPane.OK_OPTION);
        });
        WizardDriver.get(adding);

        Path list = dir.resolve("deps.txt");
        Files.writeString(list, "/x/classes#a/B.class\n/x/classes # lib.jar\n/y#C.class\nno root here\n");
        FutureTask<Object> loading = chooseLater("Load . . .", list);
        JOptionPane pane = WizardDriver.dialog(JOptionPane.class);
        assertEquals("Error on line 4 of file " + list + ".", pane.getMessage());
        WizardDriver.run(() -> pane.setValue(JOptionPane.OK_OPTION));
        WizardDriver.get(loading);

        JTree tree = WizardDriver.all(wizard.page(), JTree.class).get(0);
        // /x/classes does not exist on disk, so neither the class nor the jar chooser finds
        // anything there.
        WizardDriver.run(() -> tree.setSelectionPath(tree.getNextMatch("/x/classes", 0, null)));
        assertEquals("There are no class files in that directory.", error(wizard.clickLater("Add Class . . .")));
        assertEquals("There are no Jar or Zip files in that directory.", error(wizard.clickLater("Add Jar/Zip File . . .")));
        // Deleting the /y root removes C.class from the scripts.
        WizardDriver.run(() -> tree.setSelectionPath(tree.getNextMatch("/y", 0, null)));
        wizard.click("Delete");
        wizard.finish();

        String xml = Files.readString(dir.resolve("build-service.xml"));
        assertTrue(xml.contains("<fileset dir=\"" + lib + "\">\n        <include name=\"com/x/A.class\"/>\n"));
        assertTrue(xml.contains("<fileset dir=\"/x/classes\">\n        <include name=\"a/B.class\"/>\n"
            + "        <include name=\"lib.jar\"/>\n      </fileset>"));
        assertFalse(xml.contains("C.class"));
    }

    @Test
    void clientAntScriptsNameTheClientAndTheServiceClasses() throws IOException {
        // After the service scripts, the client is generated in package client, and the client Ant
        // pages follow with the client classes folder and "calc1" as arguments.
        toDirectoryPage("sample.Calculator", "api.Calc", false, "gen");
        wizard.type(0, dir.toString());
        wizard.click("Next >");
        throughAntScripts(dir.resolve("classes"), "");
        wizard.click("Next >");
        wizard.click("Yes:");
        wizard.click("Next >");
        wizard.retype(0, "client");
        wizard.click("Next >");
        assertTrue(wizard.enabled("Next >"));
        wizard.click("Next >");
        assertInstanceOf(GenerateClientAntScripts1WizardPanel.class, wizard.page());
        wizard.click("Yes:");
        wizard.click("Next >");
        assertEquals(dir.toString(), wizard.text(0));
        wizard.click("Next >");
        Path clientClasses = Files.createDirectories(dir.resolve("client-classes"));
        wizard.retype(0, clientClasses.toString());
        wizard.click("Next >");
        assertInstanceOf(GenerateClientAntScripts4WizardPanel.class, wizard.page());
        wizard.type(0, "calc1");
        wizard.finish();

        String props = Files.readString(dir.resolve("build-service-client.props"));
        assertTrue(props.contains("class.dir=" + clientClasses + "\n"));
        assertTrue(props.contains("service.class.dir=" + dir.resolve("classes") + "\n"));
        assertTrue(props.contains("args=\"calc1\""));
        String xml = Files.readString(dir.resolve("build-service-client.xml"));
        assertTrue(xml.contains("classname=\"client.CalcClient\""));
        // The client script takes the well-known interface from the service classes folder.
        assertTrue(xml.contains("<fileset dir=\"${service.class.dir}\">\n        <include name=\"api/Calc.class\"/>"));
        assertTrue(Files.exists(dir.resolve("client/CalcClient.java")));
    }

    @Test
    void onlyTheWellKnownInterfaceIsWritten() throws IOException {
        // Only the interface, as an agent: the directory page lists api.Calc alone and exactly one
        // file is written.
        wizard.click("Next >");
        wizard.type(0, "sample.Calculator");
        wizard.click("Next >");
        wizard.type(0, "api.Calc");
        wizard.click("Generate only the well-known interface:");
        wizard.click("Next >");
        wizard.click("Grid agent:");
        wizard.click("Next >");
        assertInstanceOf(JavaDirectoryWizardPanel.class, wizard.page());
        assertTrue(wizard.mainText().startsWith("The following Java classes will be generated:\n\n    api.Calc\n\nIn which"));
        wizard.type(0, dir.toString());
        wizard.finish();

        try (Stream<Path> files = Files.walk(dir)) {
            assertEquals(1, files.filter(Files::isRegularFile).count());
        }
        assertTrue(Files.readString(dir.resolve("api/Calc.java")).contains("public interface Calc extends AgentRep {"));
    }

    @Test
    void clientQuestionPagesTurnNextOnOnlyForYes() throws IOException {
        // Each question page starts with Next off and Finish on. "Yes:" turns Next on, and two
        // more pages lie between the client question and the client Ant scripts question.
        toDirectoryPage("sample.Calculator", "api.Calc", false, "gen");
        wizard.type(0, dir.toString());
        wizard.click("Next >");
        throughAntScripts(dir.resolve("classes"), "");
        wizard.click("Next >");
        for (Class<?> question : new Class<?>[] {GenerateClient1WizardPanel.class, GenerateClientAntScripts1WizardPanel.class}) {
            assertInstanceOf(question, wizard.page());
            assertFalse(wizard.enabled("Next >"), question.getSimpleName());
            assertTrue(wizard.enabled("Finish"));
            wizard.click("Yes:");
            assertTrue(wizard.enabled("Next >"));
            wizard.click("Next >");
            assertFalse(question.isInstance(wizard.page()));
            wizard.click("Next >");
            wizard.click("Next >");
        }
        assertInstanceOf(GenerateClientAntScripts4WizardPanel.class, wizard.page());
    }
}
