/*
 * Runs Generator.generate into a JUnit temporary directory and checks the written sources by their
 * text. Each Generator takes the values that PackageWizardPanel passes to
 * JavaDirectoryWizardPanel, in the same order and without the wizard state, followed by the output
 * directory and an overwrite flag. The cases cover a class wrapped as a service, an agent
 * interface used as its own well-known interface, and whether an existing file is replaced.
 */
package com.caldeza.coabsgrid.wrapping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sample.Calculator;
import sample.WeatherAgent;

/** Job 9: Generator.generate, with the Generator built as JavaDirectoryWizardPanel builds it. */
class GeneratorTest {
    @TempDir
    Path dir;

    /** The public instance methods, as the class-name page hands them on. */
    static Method[] instanceMethods(Class<?> type) {
        List<Method> list = new ArrayList<>();
        // For a class, getMethods also returns inherited public methods, including Object's, and
        // static ones. Both kinds are dropped here, so only instance operations of the type itself
        // are wrapped.
        for (Method m : type.getMethods()) {
            if (!Modifier.isStatic(m.getModifiers()) && m.getDeclaringClass() != Object.class) {
                list.add(m);
            }
        }
        return list.toArray(new Method[0]);
    }

    static String read(Path file) throws IOException {
        return Files.readString(file);
    }

    @Test
    void classIsWrappedAsService() throws IOException {
        // A class (not an interface, not well-known) wrapped as a service, with well-known name
        // api.CalculatorApi and package gen.svc. The interface is written under api/ and the four
        // other classes under gen/svc.
        Generator generator = new Generator("cp", false, false, false, "sample.Calculator",
            "sample.Calculator", "api.CalculatorApi", false, instanceMethods(Calculator.class),
            "gen.svc", dir.toString(), false);
        generator.generate();

        String wellKnown = read(dir.resolve("api/CalculatorApi.java"));
        assertTrue(wellKnown.contains("package api;"));
        assertTrue(wellKnown.contains("public interface CalculatorApi extends ServiceRep {"));
        // Parameters are named arg0, arg1 in order, and RemoteException is added to each throws
        // clause.
        assertTrue(wellKnown.contains("public int add(int arg0, int arg1) throws java.rmi.RemoteException;"));
        // Array types appear in source form, and declared exceptions such as IOException come
        // before RemoteException.
        assertTrue(wellKnown.contains("public java.lang.String[][] split(java.lang.String[] arg0)"
            + " throws java.io.IOException, java.rmi.RemoteException;"));
        assertFalse(wellKnown.contains("create"));

        Path pkg = dir.resolve("gen/svc");
        assertTrue(read(pkg.resolve("CalculatorApiRemoteInterface.java"))
            .contains("public int add(int arg0, int arg1) throws java.rmi.RemoteException;"));
        String service = read(pkg.resolve("CalculatorApiService.java"));
        assertTrue(service.contains("import sample.Calculator;"));
        // The service creates its own instance of the implementation class, here
        // sample.Calculator.
        assertTrue(service.contains("final Calculator service = new Calculator();"));
        assertTrue(read(pkg.resolve("CalculatorApiServiceHelper.java")).contains("return _service.add(arg0, arg1);"));
        String rep = read(pkg.resolve("CalculatorApiServiceRep.java"));
        assertTrue(rep.contains("import api.CalculatorApi;"));
        assertTrue(rep.contains("extends DefaultServiceRep implements CalculatorApi {"));
        assertTrue(rep.contains("return _remoteInterface.split(arg0);"));
    }

    @Test
    void wellKnownAgentInterfaceExposesOnlyRemoteMethods() throws IOException {
        // The three flags say the input is an interface, it is itself the well-known interface,
        // and an agent is generated; impl.WeatherImpl is the implementation class.
        Generator generator = new Generator("cp", true, true, true, "sample.WeatherAgent",
            "impl.WeatherImpl", "sample.WeatherAgent", false, instanceMethods(WeatherAgent.class),
            "gen", dir.toString(), false);
        generator.generate();

        // The well-known interface already exists as the input, so no source is written for it;
        // the other files still go under gen.
        assertFalse(Files.exists(dir.resolve("sample/WeatherAgent.java")));
        Path pkg = dir.resolve("gen");
        String agent = read(pkg.resolve("WeatherAgentAgent.java"));
        assertTrue(agent.contains("implements MessageListener"));
        // The agent creates an instance of the implementation class, not of the interface.
        assertTrue(agent.contains("final WeatherImpl agent = new WeatherImpl();"));
        for (String name : new String[] {"WeatherAgentRemoteInterface", "WeatherAgentAgentHelper", "WeatherAgentAgentRep"}) {
            String text = read(pkg.resolve(name + ".java"));
            assertTrue(text.contains("forecast(java.lang.String arg0) throws java.rmi.RemoteException"), name);
            assertFalse(text.contains("cachedCount"), name);
        }
    }

    @Test
    void existingFileIsKeptUnlessOverwriteIsOn() throws IOException {
        Method[] methods = instanceMethods(Calculator.class);
        // An empty package and the unpackaged name "Api" put every file directly in the output
        // directory.
        new Generator("cp", false, false, false, "sample.Calculator", "sample.Calculator",
            "Api", false, methods, "", dir.toString(), false).generate();
        Path rep = dir.resolve("ApiServiceRep.java");
        Files.writeString(rep, "edited");

        // A second run with overwrite off leaves the edited file as it is.
        new Generator("cp", false, false, false, "sample.Calculator", "sample.Calculator",
            "Api", false, methods, "", dir.toString(), false).generate();
        assertEquals("edited", read(rep));

        // With overwrite on, the same run writes the file again.
        new Generator("cp", false, false, false, "sample.Calculator", "sample.Calculator",
            "Api", false, methods, "", dir.toString(), true).generate();
        assertTrue(read(rep).contains("public class ApiServiceRep"));
    }
}
