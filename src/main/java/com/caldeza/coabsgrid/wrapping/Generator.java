/*
 * Writes Java source files and Ant build files that expose an existing class over RMI as a grid
 * agent or a grid service, working from a reflected Method array passed in by the caller. The
 * constructor splits the qualified class names into simple-name and package fields. The setters
 * configure optional Ant and test-client output, and they must be called before generate(),
 * because createDirectories() reads genAnt, antPath, genClient and the client fields. generate()
 * computes the output paths first, then calls one writer per file, and each writer opens its file
 * through openOutputFile(). The generated classes refer to each other only by names built from
 * wellKnownInterfaceName plus fixed suffixes, so every writer has to use the same naming rule.
 */
package com.caldeza.coabsgrid.wrapping;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import com.caldeza.coabsgrid.AgentRep;
import com.caldeza.coabsgrid.ServiceRep;

/**
 * The configuration fields are set once, but packagePath, wellKnownInterfacePackagePath and
 * clientPackagePath are filled in by createDirectories(). Writers that run outside generate()
 * would therefore see null paths.
 */
public class Generator {

  /**
   * Directory holding the legacy compiled classes, always stored with forward slashes. It is
   * written as legacy.class.dir in both Ant property files.
   */
  private String classpath;

  /**
   * When true and the input is not already the well-known interface, the generated main and helper
   * classes declare the wrapped object by this interface type and import it.
   */
  private boolean inputClassIsInterface;

  /**
   * When true, no well-known interface file is written. The remote interface, helper and rep then
   * expose only the methods that declare RemoteException.
   */
  private boolean inputClassIsWellKnownInterface;

  /**
   * Chooses between agent and service output everywhere: class-name suffixes, base classes,
   * imports, Ant file names, and the message-listener code in the main class.
   */
  private boolean generateAgent;

  private String inputClassName;

  /**
   * Compared with packageName to decide whether the generated main and helper classes need an
   * import for the input type.
   */
  private String inputClassPackageName;

  private String implementationClassName;

  /**
   * An empty value means the default package, and then no import is emitted, because classes in
   * the default package cannot be imported.
   */
  private String implementationClassPackageName;

  /**
   * Stem for every generated name. For example, "Calc" in agent mode yields CalcRemoteInterface,
   * CalcAgent, CalcAgentHelper, CalcAgentRep and CalcClient.
   */
  private String wellKnownInterfaceName;

  private String wellKnownInterfacePackageName;

  /**
   * Set by createDirectories() only when a well-known interface is to be written; otherwise it
   * stays null.
   */
  private String wellKnownInterfacePackagePath;

  /**
   * When true, only the well-known interface is written. The RMI classes and main class are
   * skipped, but the Ant and client output still follow their own flags.
   */
  private boolean onlyInterface;

  /**
   * Reflected methods of the input type. Every writer re-filters this array by declaring class, so
   * methods inherited from Object or the grid base interfaces are never re-declared.
   */
  private Method methods[];

  /**
   * Package of the generated RMI and main classes, with "" meaning the default package. It must
   * not be null, because equals() is called on it.
   */
  private String packageName;

  private String sourcePath;

  /**
   * Computed as sourcePath plus packageName converted to a directory path. All non-interface
   * generated sources are written here.
   */
  private String packagePath;

  /**
   * Controls openOutputFile(): false keeps existing files and skips writing them, and true
   * truncates them.
   */
  private boolean overwrite;

  private boolean genAnt = false;

  /**
   * Directory that receives both the build-agent/build-service .props file and the .xml file. It
   * must be set when genAnt is true.
   */
  private String antPath;

  /**
   * Written as class.dir in the service Ant properties and as agent.class.dir or service.class.dir
   * in the client properties.
   */
  private String compiledPath;

  /**
   * Emitted inside double quotes as the args property, which the run target passes to the
   * generated main class.
   */
  private String commandLineArguments;

  /**
   * Vector of Vectors. In each inner vector, element 0 is a directory and the remaining elements
   * are include patterns copied into the codebase by both Ant scripts.
   */
  private Vector dependencyClassNames = new Vector();

  private boolean genClient = false;

  /**
   * Must be non-null when genClient is true, because createDirectories() and generateTestClient()
   * call equals() on it.
   */
  private String clientPackageName;

  private String clientSourcePath;

  /**
   * Computed by createDirectories() from clientSourcePath and clientPackageName. The test client
   * source is written here.
   */
  private String clientPackagePath;

  private boolean genClientAnt = false;

  /**
   * Directory receiving the client .props and .xml files. It must be set when genClientAnt is
   * true.
   */
  private String clientAntPath;

  private String compiledClientPath;

  /**
   * Emitted quoted as args in the client properties file, so the client run target receives it.
   */
  private String clientCommandLineArguments;

  /**
   * Only stores and normalizes values and creates no files; all output happens in generate().
   * GeneratorUtils splits each qualified name into a simple name and a package, and the package
   * parts are later compared with packageName and "" to choose imports.
   */
  public Generator(
    String classpath, boolean inputClassIsInterface,
    boolean inputClassIsWellKnownInterface, boolean generateAgent,
    String inputClassName, String implementationClassName,
    String wellKnownInterfaceName, boolean onlyInterface, Method methods[],
    String packageName, String sourcePath, boolean overwrite
  ) {
    // On a platform whose separator is backslash, "C:\legacy\classes" becomes "C:/legacy/classes".
    // The path can then be written into Ant property files without escaping.
    if (File.separatorChar != '/') {
      StringBuffer sb = new StringBuffer(classpath);
      for (int i = 0; i < sb.length(); i++) {
        if (sb.charAt(i) == File.separatorChar) {
          sb.setCharAt(i,'/');
        }
      }
      classpath = sb.toString();
    }

    this.classpath = classpath;
    this.inputClassIsInterface = inputClassIsInterface;
    this.inputClassIsWellKnownInterface = inputClassIsWellKnownInterface;
    this.generateAgent = generateAgent;

    this.inputClassName = GeneratorUtils.
      getClassNameFromPackagedClassName(inputClassName);
    this.inputClassPackageName = GeneratorUtils.
      getPackageNameFromPackagedClassName(inputClassName);

    this.implementationClassName = GeneratorUtils.
      getClassNameFromPackagedClassName(implementationClassName);
    this.implementationClassPackageName = GeneratorUtils.
      getPackageNameFromPackagedClassName(implementationClassName);

    this.wellKnownInterfaceName = GeneratorUtils.
      getClassNameFromPackagedClassName(wellKnownInterfaceName);
    this.wellKnownInterfacePackageName = GeneratorUtils.
      getPackageNameFromPackagedClassName(wellKnownInterfaceName);

    this.onlyInterface = onlyInterface;
    this.methods = methods;
    this.packageName = packageName;
    this.sourcePath = sourcePath;
    this.overwrite = overwrite;
  }

  public String getClasspath() { return classpath; }

  public boolean getGenerateAgent() { return generateAgent; }

  public String getWellKnownInterfaceName() { return wellKnownInterfaceName; }

  public String getPackageName() { return packageName; }

  public String getSourcePath() { return sourcePath; }

  public String getClientSourcePath() { return clientSourcePath; }

  public void setGenerateAntScripts(boolean b) { genAnt = b; }

  public boolean getGenerateAntScripts() { return genAnt; }

  public void setAntPath(String s) { antPath = s; }

  /**
   * Normalizes separators the same way the constructor does for classpath, because this value also
   * goes verbatim into Ant property files.
   */
  public void setCompiledPath(String compiledPath) {
    if (File.separatorChar != '/') {
      StringBuffer sb = new StringBuffer(compiledPath);
      for (int i = 0; i < sb.length(); i++) {
        if (sb.charAt(i) == File.separatorChar) {
          sb.setCharAt(i,'/');
        }
      }
      compiledPath = sb.toString();
    }
    this.compiledPath = compiledPath;
  }

  public void setCommandLineArguments(String commandLineArguments) {
    this.commandLineArguments = commandLineArguments;
  }

  public void setGenerateClient(boolean generateClient) {
    this.genClient = generateClient;
  }

  public void setClientPackageName(String clientPackageName) {
    this.clientPackageName = clientPackageName;
  }

  public void setClientSourcePath(String clientSourcePath) {
    this.clientSourcePath = clientSourcePath;
  }

  public void setGenerateClientAntScripts(boolean genClientAnt) {
    this.genClientAnt = genClientAnt;
  }

  public void setClientAntPath(String clientAntPath) {
    this.clientAntPath = clientAntPath;
  }

  /**
   * Uses the same separator conversion, because the value becomes class.dir in the client Ant
   * properties.
   */
  public void setCompiledClientPath(String compiledClientPath) {
    if (File.separatorChar != '/') {
      StringBuffer sb = new StringBuffer(compiledClientPath);
      for (int i = 0; i < sb.length(); i++) {
        if (sb.charAt(i) == File.separatorChar) {
          sb.setCharAt(i,'/');
        }
      }
      compiledClientPath = sb.toString();
    }
    this.compiledClientPath = compiledClientPath;
  }

  public void setClientCommandLineArguments(String clientCommandLineArguments) {
    this.clientCommandLineArguments = clientCommandLineArguments;
  }

  /**
   * Replaces the default empty Vector. It must not be null, because both Ant writers call size()
   * on it.
   */
  public void setDependencyClassNames(Vector dependencyClassNames) {
    this.dependencyClassNames = dependencyClassNames;
  }

  /**
   * Any IOException stops the sequence, and files written by earlier steps stay on disk. A file
   * that already exists without overwrite is skipped alone, and the remaining steps still run.
   */
  public void generate() throws IOException {
    // Must run first, because it assigns the path fields that every writer passes to
    // openOutputFile().
    createDirectories();

    // we only generate a well-known interface if the given input class was
    // not a well-known interface already

    if (!inputClassIsWellKnownInterface) {
      generateWellKnownInterface();
    }

    // we only generate the remote interface, the main class, the helper class
    // and the rep class if the onlyInterface flag was not on

    if (!onlyInterface) {
      // These four files are written together because they name each other: the main class builds
      // the helper and rep, the helper implements the remote interface, and the rep forwards to
      // it.
      generateRemoteInterface();
      generateMain();
      generateHelper();
      generateRep();
    }

    if (genAnt) {
      generateAntScript();
    }

    if (genClient) {
      generateTestClient();
    }

    if (genClientAnt) {
      generateTestClientAntScript();
    }
  }

  /**
   * For example, packageName "a.b" with sourcePath "src" on a slash platform gives packagePath
   * "src/a/b". The mkdirs() results are ignored, so a directory that could not be made only shows
   * up when FileWriter later fails.
   */
  private void createDirectories() {
    // create needed directories for generated output

    if (!packageName.equals("")) {
      StringBuffer sb = new StringBuffer(packageName);
      for (int i = 0; i < sb.length(); i++) {
        if (sb.charAt(i) == '.') {
          sb.setCharAt(i,File.separatorChar);
        }
      }
      packagePath = sourcePath + File.separator + sb.toString();
    }
    else {
      packagePath = sourcePath;
    }

    new File(packagePath).mkdirs();

    // The interface path is only needed when that interface is generated. For a default-package
    // interface, the source root is used and no extra directory is made.
    if (!inputClassIsWellKnownInterface) {
      if (!wellKnownInterfacePackageName.equals("")) {
        StringBuffer sb = new StringBuffer(wellKnownInterfacePackageName);
        for (int i = 0; i < sb.length(); i++) {
          if (sb.charAt(i) == '.') {
            sb.setCharAt(i,File.separatorChar);
          }
        }
        wellKnownInterfacePackagePath =
          sourcePath + File.separator + sb.toString();

        new File(wellKnownInterfacePackagePath).mkdirs();
      }
      else {
        wellKnownInterfacePackagePath = sourcePath;
      }
    }

    // antPath must be non-null here when genAnt is set, or the File constructor fails.
    if (genAnt) {
      new File(antPath).mkdirs();
    }

    // The client package directory is built with the same dot-to-separator conversion, but it is
    // rooted at clientSourcePath instead of sourcePath.
    if (genClient) {
      if (!clientPackageName.equals("")) {
        StringBuffer sb = new StringBuffer(clientPackageName);
        for (int i = 0; i < sb.length(); i++) {
          if (sb.charAt(i) == '.') {
            sb.setCharAt(i,File.separatorChar);
          }
        }
        clientPackagePath = clientSourcePath + File.separator + sb.toString();
      }
      else {
        clientPackagePath = clientSourcePath;
      }

      new File(clientPackagePath).mkdirs();
    }

    if (genClientAnt) {
      new File(clientAntPath).mkdirs();
    }
  }

  /**
   * Only an exact declaration of RemoteException counts, because classes are compared by identity.
   * A method that declares only IOException or Exception returns false.
   */
  private boolean throwsRemoteException(Method m) {
    Class exceptionClasses[] = m.getExceptionTypes();

    for (int j = 0; j < exceptionClasses.length; j++) {
      if (exceptionClasses[j] == RemoteException.class) {
        return true;
      }
    }

    return false;
  }

  /**
   * A null path resolves the filename against the working directory. An existing file without
   * overwrite produces a warning and FileExistsException, which every caller catches so that only
   * that file is skipped. The caller owns and must close the returned writer.
   */
  private PrintWriter openOutputFile(String path, String filename)
    throws IOException,FileExistsException {

    File f;
    if (path == null) {
      f = new File(filename);
    }
    else {
      f = new File(path,filename);
    }

    if (f.exists()) {
      String pathname = f.getAbsolutePath();

      if (!overwrite) {
        System.out.println("WARNING: file " + pathname + " exists - did not " +
                           "overwrite");
        throw new FileExistsException();
      }

      System.out.println("WARNING: overwrote file " + pathname);
    }

    return new PrintWriter(new FileWriter(f));
  }

  /**
   * Writes "  public <ret> name(<T> arg0, ...) throws ..." with no terminator, so callers append
   * ";" or " {". Parameters are always named arg0 to argN-1, which lets the helper and rep bodies
   * forward them by the same names.
   */
  private void generateMethodHeader(PrintWriter out, Method m) {
    out.print("  public ");
    out.print(GeneratorUtils.getType(m.getReturnType()));
    out.print(" " + m.getName() + "(");
    Class params[] = m.getParameterTypes();
    if (params.length > 0) {
      out.print(GeneratorUtils.getType(params[0]) + " arg0");
      for (int i = 1; i < params.length; i++) {
        out.print(", " + GeneratorUtils.getType(params[i]) + " arg" + i);
      }
    }
    out.print(")");
    Class exceptions[] = m.getExceptionTypes();
    // Records whether RemoteException is already listed, so it is not emitted twice. For example,
    // "throws IOException" becomes "throws <IOException>, java.rmi.RemoteException", while a
    // method that already lists RemoteException is left unchanged.
    boolean throwsRemote = false;
    if (exceptions.length > 0) {
      out.print(" throws " + GeneratorUtils.getType(exceptions[0]));
      if (exceptions[0] == RemoteException.class) { throwsRemote = true; }
      for (int i = 1; i < exceptions.length; i++) {
        out.print(", " + GeneratorUtils.getType(exceptions[i]));
        if (exceptions[i] == RemoteException.class) { throwsRemote = true; }
      }
      if (!throwsRemote) {
        out.print(", java.rmi.RemoteException");
      }
    }
    else {
      // With no declared exceptions, RemoteException is still added, because every exposed method
      // is to be callable through RMI.
      out.print(" throws java.rmi.RemoteException");
    }
  }

  /**
   * Writes the interface that clients look up, extending AgentRep or ServiceRep. Methods declared
   * by Object or by those base interfaces are dropped because the interface already inherits them,
   * and every other method gets RemoteException added by the header writer.
   */
  private void generateWellKnownInterface() throws IOException {
    PrintWriter out;
    try {
      out = openOutputFile(wellKnownInterfacePackagePath,
                           wellKnownInterfaceName + ".java");
    }
    catch (FileExistsException e) { return; }
    out.println("/* Generated " + new Date() + " */");
    if (!wellKnownInterfacePackageName.equals("")) {
      out.println("package " + wellKnownInterfacePackageName  + ";");
    }
    out.println();
    // The import and the extends clause below must choose the same base interface, so both test
    // generateAgent.
    if (generateAgent) {
      out.println("import com.caldeza.coabsgrid.AgentRep;");
    }
    else {
      out.println("import com.caldeza.coabsgrid.ServiceRep;");
    }
    out.println();
    if (generateAgent) {
      out.println("public interface " + wellKnownInterfaceName +
                  " extends AgentRep {");
    }
    else {
      out.println("public interface " + wellKnownInterfaceName +
                  " extends ServiceRep {");
    }
    for (int i = 0; i < methods.length; i++) {
      Method m = methods[i];
      boolean generateMethod;
      Class clazz = m.getDeclaringClass();
      if (generateAgent) {
        // In agent mode, AgentRep methods are also excluded, because the generated interface
        // extends AgentRep.
        generateMethod = (clazz != Object.class) &&
                         (clazz != ServiceRep.class) &&
                         (clazz != AgentRep.class);
      }
      else {
        generateMethod = (clazz != Object.class) &&
                         (clazz != ServiceRep.class);
      }
      if (generateMethod) {
        generateMethodHeader(out, m);
        out.println(";");
      }
    }
    out.println("}");
    out.close();
  }

  /**
   * Writes <Name>RemoteInterface extending java.rmi.Remote. The header writer adds RemoteException
   * to every method, which RMI requires of remote interface methods.
   */
  private void generateRemoteInterface() throws IOException {
    PrintWriter out;
    try {
      out = openOutputFile(packagePath, wellKnownInterfaceName +
                           "RemoteInterface.java");
    }
    catch (FileExistsException e) { return; }
    out.println("/* Generated " + new Date() + " */");
    if (!packageName.equals("")) {
      out.println("package " + packageName  + ";");
    }
    out.println();
    out.println("public interface " + wellKnownInterfaceName +
                "RemoteInterface extends java.rmi.Remote {");
    for (int i = 0; i < methods.length; i++) {
      Method m = methods[i];
      boolean generateMethod;
      Class clazz = m.getDeclaringClass();
      if (generateAgent) {
        generateMethod = (clazz != Object.class) &&
                         (clazz != ServiceRep.class) &&
                         (clazz != AgentRep.class);
      }
      else {
        generateMethod = (clazz != Object.class) &&
                         (clazz != ServiceRep.class);
      }
      // This filter must match the ones in generateHelper() and generateRep(), because the helper
      // implements this interface and the rep forwards only these methods.
      if (generateMethod &&
          // if the input class already is a well-known interface, only the
          // methods that are declared to throw RemoteException are exposed
          // through the remote interface
          (!inputClassIsWellKnownInterface || throwsRemoteException(methods[i]))
         ) {
        generateMethodHeader(out, m);
        out.println(";");
      }
    }
    out.println("}");
    out.close();
  }

  /**
   * Writes the runnable main class <Name>Agent or <Name>Service. Its constructor instantiates the
   * wrapped class, registers a shutdown hook, builds the helper and rep, and prepares a
   * registration helper. It then loads a saved ServiceID or arranges to save a new one, and
   * finally registers.
   */
  private void generateMain() throws IOException {
    String className;
    if (generateAgent) {
      className = wellKnownInterfaceName + "Agent";
    }
    else {
      className = wellKnownInterfaceName + "Service";
    }
    PrintWriter out;
    try {
      out = openOutputFile(packagePath, className + ".java");
    }
    catch (FileExistsException e) { return; }
    out.println("/* Generated " + new Date() + " */");
    if (!packageName.equals("")) {
      out.println("package " + packageName  + ";");
    }
    out.println();
    // The input interface is imported only when it is a plain interface in a different package.
    // When the input is the well-known interface, or shares packageName, no import is needed.
    if (inputClassIsInterface &&
        !inputClassIsWellKnownInterface &&
        !packageName.equals(inputClassPackageName)) {
      out.println("import " + inputClassPackageName + "." +
                  inputClassName + ";");
    }
    // An implementation class in the default package cannot be imported, so an empty package
    // suppresses the import.
    if (!packageName.equals(implementationClassPackageName) &&
        !implementationClassPackageName.equals("")) {
      out.println("import " + implementationClassPackageName + "." +
                  implementationClassName + ";");
    }
    out.println("import java.io.IOException;");
    out.println("import net.jini.core.lookup.ServiceID;");
    out.println("import net.jini.lookup.ServiceIDListener;");
    if (generateAgent) {
      out.println("import com.caldeza.coabsgrid.AgentRegistrationHelper;");
    }
    else {
      out.println("import com.caldeza.coabsgrid.RegistrationHelper;");
    }
    out.println("import com.caldeza.coabsgrid.ShutdownHook;");
    out.println("import com.caldeza.coabsgrid.ShutdownHandler;");
    if (generateAgent) {
      out.println("import com.caldeza.coabsgrid.MessageListener;");
      out.println("import com.caldeza.coabsgrid.Message;");
      out.println("import com.caldeza.coabsgrid.entry.CoABSAgentDescription;");
    }
    else {
      out.println("import com.caldeza.coabsgrid.entry.CoABSServiceDescription;");
    }
    out.println();
    out.print("public class " + className);
    if (generateAgent) {
      out.println(" implements MessageListener");
    }
    out.println(" {");
    out.println();
    if (generateAgent) {
      out.println("  private AgentRegistrationHelper _reg;");
    }
    else {
      out.println("  private RegistrationHelper _reg;");
    }
    out.println();
    out.println("  public " + className + "(String args[]) throws IOException,");
    out.println("    ClassNotFoundException {");
    out.println();
    out.println("    // EDIT: edit the following line to correctly instantiate");
    if (generateAgent) {
      out.println("    //       the Java class that implements your agent");
    }
    else {
      out.println("    //       the Java class that implements your service");
    }
    // The local variable is typed by the input interface when one was given. Otherwise it is typed
    // by the implementation class, which matches the helper constructor's parameter type.
    if (inputClassIsInterface && !inputClassIsWellKnownInterface) {
      out.print("    final " + inputClassName);
    }
    else {
      out.print("    final " + implementationClassName);
    }
    if (generateAgent) {
      out.println(" agent = new " + implementationClassName + "();");
    }
    else {
      out.println(" service = new " + implementationClassName + "();");
    }
    out.println();
    out.println("    // EDIT: remove the following lines of code if there is nothing");
    out.println("    //       that needs to be done to correctly shut down the Java");
    if (generateAgent) {
      out.println("    //       class that implements your agent here");
    }
    else {
      out.println("    //       class that implements your service here");
    }
    out.println("    ShutdownHook hook = new ShutdownHook() {");
    out.println("      public void cleanup() {");
    out.println("        // EDIT: insert any code necessary to correctly shut down the");
    if (generateAgent) {
      out.println("        //       Java class that implements your agent here");
    }
    else {
      out.println("        //       Java class that implements your service here");
    }
    out.println("      }");
    out.println("    };");
    out.println("    ShutdownHandler.addHook(hook);");
    out.println();
    // The helper wraps the object, and its name must match the class written by generateHelper().
    if (generateAgent) {
      out.println("    " + wellKnownInterfaceName + "AgentHelper helper = new " +
                  wellKnownInterfaceName + "AgentHelper(agent);");
    }
    else {
      out.println("    " + wellKnownInterfaceName + "ServiceHelper helper = " +
                  "new " + wellKnownInterfaceName + "ServiceHelper(service);");
    }
    out.println();
    out.println("    // EDIT: this assumes that args[0] is the name that you want to");
    if (generateAgent) {
      out.println("    //       assign to your agent in its CoABSAgentDescription;");
    }
    else {
      out.println("    //       assign to your agent in its CoABSServiceDescription;");
    }
    out.println("    //       if that is not the case, change the first parameter of");
    out.println("    //       the constructor accordingly");
    if (generateAgent) {
      out.println("    " + wellKnownInterfaceName + "AgentRep rep = new " +
                  wellKnownInterfaceName + "AgentRep(args[0], helper);");
    }
    else {
      out.println("    " + wellKnownInterfaceName + "ServiceRep rep = new " +
                  wellKnownInterfaceName + "ServiceRep(args[0], helper);");
    }
    out.println();
    if (generateAgent) {
      out.println("    _reg = new AgentRegistrationHelper(helper);");
    }
    else {
      out.println("    _reg = new RegistrationHelper(helper);");
    }
    out.println();
    out.println("    // EDIT: add advertised capabilities here - for example:");
    out.println("    //_reg.addAdvertisedCapability(YOUR_ENTRY_GOES_HERE);");
    out.println();
    if (generateAgent) {
      out.println("    // EDIT: add details to your CoABSAgentDescription here");
      out.println("    CoABSAgentDescription desc = _reg.getCoABSAgentDescription();");
    }
    else {
      out.println("    // EDIT: add details to your CoABSServiceDescription here");
      out.println("    CoABSServiceDescription desc = _reg.getCoABSServiceDescription();");
    }
    out.println("    desc.description = \"YOUR DESCRIPTION GOES HERE\";");
    out.println("    desc.organization = \"YOUR ORGANIZATION GOES HERE\";");
    out.println();
    out.println("    // EDIT: this assumes that you want to save the ServiceID in a");
    out.println("    //       file to use in future invocations; if that is not the");
    out.println("    //       case, remove or change the following lines of code");
    // The file name comes from the class name, for example "CalcAgent_ServiceIDFile", and is
    // resolved against the generated program's working directory.
    out.println("    String filename = \"" + className + "_ServiceIDFile\";");
    out.println("    try {");
    out.println("      _reg.readServiceIDFromFile(filename);");
    out.println("      System.out.println(\"Read ServiceID from file:\");");
    out.println("      System.out.println(\"  ServiceID: \" + _reg.getServiceID());");
    out.println("      System.out.println(\"  File name: \" + filename);");
    out.println("    } catch (IOException e) {");
    out.println("      System.err.println(\"Could not read ServiceID from file: \" +");
    out.println("        filename);");
    out.println("      System.err.println(\"Getting a ServiceID from the lookup service.\");");
    // On a first run the file is missing. The listener then saves the ServiceID that lookup
    // assigns, so later runs reuse it.
    out.println("      addServiceIDListener(filename);");
    out.println("    }");

    // Only the agent variant implements MessageListener, so only that variant registers itself for
    // messages.
    if (generateAgent) {
      // register the generated agent to receive messages
      out.println();
      out.println("    _reg.addMessageListener(this);");
    }

    out.println();
    out.println("    _reg.registerAgent();");
    out.println("  }");
    out.println();
    out.println("  // EDIT: this method is used if you want to save the ServiceID in a");
    out.println("  //       file to use in future invocations; if that is not the case,");
    out.println("  //       you can remove this method");
    out.println("  public void addServiceIDListener(final String filename) {");
    out.println("    _reg.addServiceIDListener(new ServiceIDListener() {");
    out.println("      public void serviceIDNotify(ServiceID id) {");
    out.println("        try {");
    out.println("          _reg.writeServiceIDToFile(filename);");
    out.println("          System.out.println(\"Wrote ServiceID to file:\");");
    out.println("          System.out.println(\"  ServiceID: \" + _reg.getServiceID());");
    out.println("          System.out.println(\"  File name: \" + filename);");
    out.println("        } catch (IOException e) {");
    out.println("          System.err.println(\"I/O exception writing ServiceID to file: \" +");
    out.println("            filename);");
    out.println("          e.printStackTrace();");
    out.println("        } catch (RuntimeException e) {");
    out.println("          System.err.println(\"Exception writing ServiceID to file: \" + ");
    out.println("            filename);");
    out.println("          e.printStackTrace();");
    out.println("        }");
    // The listener removes itself after the first notification, so the ServiceID file is written
    // only once per run.
    out.println("        _reg.removeServiceIDListener(this);");
    out.println("      }");
    out.println("    });");
    out.println("  }");

    if (generateAgent) {
      out.println();
      // Each received message is printed and then removed from the registration helper's store.
      // The method is synchronized because notifications may arrive on other threads.
      out.println("  public synchronized void messageAdded(Message msg) {");
      out.println("  // EDIT: add message handling code here");
      out.println("    System.out.println(\"******* RECEIVED MESSAGE *******\\n\" + msg);");
      out.println("    _reg.removeMessage(msg);");
      out.println("  }");
    }

    out.println();
    out.println("  public static void main(String[] args) throws IOException,");
    out.println("    ClassNotFoundException {");
    out.println();
    out.println("    new " + className + "(args);");
    out.println("  }");
    out.println("}");
    out.close();
  }

  /**
   * Writes <Name>AgentHelper or <Name>ServiceHelper. It extends the grid helper base class,
   * implements the remote interface, and forwards each exposed method to the wrapped object held
   * in _agent or _service.
   */
  private void generateHelper() throws IOException {
    String helperName;
    if (generateAgent) {
      helperName = wellKnownInterfaceName + "AgentHelper";
    }
    else {
      helperName = wellKnownInterfaceName + "ServiceHelper";
    }
    PrintWriter out;
    try {
      out = openOutputFile(packagePath, helperName + ".java");
    }
    catch (FileExistsException e) { return; }
    out.println("/* Generated " + new Date() + " */");
    if (!packageName.equals("")) {
      out.println("package " + packageName  + ";");
    }
    out.println();
    // Holds a simple name, not a qualified one. The import emitted just above makes it resolvable
    // in the generated file.
    String fullInputClassName;
    if (inputClassIsInterface && !inputClassIsWellKnownInterface) {
      if (!packageName.equals(inputClassPackageName)) {
        out.println("import " + inputClassPackageName + "." +
                    inputClassName + ";");
      }
      fullInputClassName = inputClassName;
    }
    else {
      if (!packageName.equals(implementationClassPackageName) &&
          !implementationClassPackageName.equals("")) {
        out.println("import " + implementationClassPackageName + "." +
                    implementationClassName + ";");
      }
      fullInputClassName = implementationClassName;
    }
    out.println("import java.rmi.RemoteException;");
    out.println("import java.io.IOException;");
    if (generateAgent) {
      out.println("import com.caldeza.coabsgrid.GridAgentHelper;");
    }
    else {
      out.println("import com.caldeza.coabsgrid.GridServiceHelper;");
    }
    out.println();
    if (generateAgent) {
      out.println("public class " + helperName + " extends GridAgentHelper " +
                  "implements " + wellKnownInterfaceName +
                  "RemoteInterface {");
    }
    else {
      out.println("public class " + helperName + " extends " +
                  "GridServiceHelper implements " + wellKnownInterfaceName +
                  "RemoteInterface {");
    }
    out.println();
    if (generateAgent) {
      out.println("  private " + fullInputClassName + " _agent;");
    }
    else {
      out.println("  private " + fullInputClassName + " _service;");
    }
    out.println();
    if (generateAgent) {
      out.println("  public " + helperName + "(" +
                  fullInputClassName + " agent) throws IOException {");
      out.println("    _agent = agent;");
    }
    else {
      out.println("  public " + helperName + "(" +
                  fullInputClassName + " service) throws IOException {");
      out.println("    _service = service;");
    }
    out.println("  }");
    for (int i = 0; i < methods.length; i++) {
      Method m = methods[i];
      boolean generateMethod;
      Class clazz = m.getDeclaringClass();
      if (generateAgent) {
        generateMethod = (clazz != Object.class) &&
                         (clazz != ServiceRep.class) &&
                         (clazz != AgentRep.class);
      }
      else {
        generateMethod = (clazz != Object.class) &&
                         (clazz != ServiceRep.class);
      }
      // Keeps exactly the methods of the remote interface, so the helper implements that interface
      // completely.
      if (generateMethod &&
          (!inputClassIsWellKnownInterface || throwsRemoteException(m))) {
        out.println();
        generateMethodHeader(out, m);
        out.println(" {");
        out.print("    ");
        // Void methods get a bare call, and all others return the wrapped call's result. For
        // example, "int add(int,int)" becomes "return _agent.add(arg0, arg1);".
        if (m.getReturnType() != void.class) {
          out.print("return ");
        }
        if (generateAgent) {
          out.print("_agent." + m.getName() + "(");
        }
        else {
          out.print("_service." + m.getName() + "(");
        }
        Class params[] = m.getParameterTypes();
        if (params.length > 0) {
          out.print("arg0");
          for (int j = 1; j < params.length; j++) {
            out.print(", arg" + j);
          }
        }
        out.println(");");
        out.println("  }");
      }
    }
    out.println("}");
    out.close();
  }

  /**
   * Writes <Name>AgentRep or <Name>ServiceRep. It extends the default rep base class, implements
   * the well-known interface, and sends each exposed call through _remoteInterface, which holds
   * the helper passed to its constructor.
   */
  private void generateRep() throws IOException {
    String repName;
    if (generateAgent) {
      repName = wellKnownInterfaceName + "AgentRep";
    }
    else {
      repName = wellKnownInterfaceName + "ServiceRep";
    }
    PrintWriter out;
    try {
      out = openOutputFile(packagePath, repName + ".java");
    }
    catch (FileExistsException e) { return; }
    out.println("/* Generated " + new Date() + " */");
    if (!packageName.equals("")) {
      out.println("package " + packageName  + ";");
    }
    out.println();
    // The well-known interface is imported only when it lives outside packageName.
    if (!wellKnownInterfacePackageName.equals(packageName)) {
      out.println("import " + wellKnownInterfacePackageName + "." +
                  wellKnownInterfaceName + ";");
    }
    out.println("import java.rmi.RemoteException;");
    out.println("import java.io.IOException;");
    if (generateAgent) {
      out.println("import com.caldeza.coabsgrid.DefaultAgentRep;");
    }
    else {
      out.println("import com.caldeza.coabsgrid.DefaultServiceRep;");
    }
    out.println();
    if (generateAgent) {
      out.println("public class " + repName + " extends DefaultAgentRep " +
                  "implements " + wellKnownInterfaceName + " {");
    }
    else {
      out.println("public class " + repName + " extends " +
                  "DefaultServiceRep implements " + wellKnownInterfaceName +
                  " {");
    }
    out.println();
    out.println("  private " + wellKnownInterfaceName +
                "RemoteInterface _remoteInterface;");
    out.println();
    if (generateAgent) {
      out.println("  public " + repName + "(String name, " +
                  wellKnownInterfaceName + "AgentHelper helper) " +
                  "throws IOException {");
    }
    else {
      out.println("  public " + repName + "(String name, " +
                  wellKnownInterfaceName + "ServiceHelper helper) " +
                  "throws IOException {");
    }
    out.println("    super(name, helper);");
    // The helper is stored under its remote interface type, so the forwarding methods use only the
    // remote interface's methods.
    out.println("    _remoteInterface = helper;");
    out.println("  }");
    for (int i = 0; i < methods.length; i++) {
      Method m = methods[i];
      boolean generateMethod;
      Class clazz = m.getDeclaringClass();
      if (generateAgent) {
        generateMethod = (clazz != Object.class) &&
                         (clazz != ServiceRep.class) &&
                         (clazz != AgentRep.class);
      }
      else {
        generateMethod = (clazz != Object.class) &&
                         (clazz != ServiceRep.class);
      }
      if (generateMethod &&
          (!inputClassIsWellKnownInterface || throwsRemoteException(m))) {
        out.println();
        generateMethodHeader(out, m);
        out.println(" {");
        out.print("    ");
        if (m.getReturnType() != void.class) {
          out.print("return ");
        }
        // The call goes through the helper reference. Arguments keep the arg0..argN-1 names
        // emitted by generateMethodHeader().
        out.print("_remoteInterface." + m.getName() + "(");
        Class params[] = m.getParameterTypes();
        if (params.length > 0) {
          out.print("arg0");
          for (int j = 1; j < params.length; j++) {
            out.print(", arg" + j);
          }
        }
        out.println(");");
        out.println("  }");
      }
    }
    out.println("}");
    out.close();
  }

  /**
   * Writes <Name>Client. Its main looks up, in the shared directory, an item that implements the
   * well-known interface and carries a description entry named args[0]. It exits with status -1
   * when nothing matches and otherwise leaves a placeholder for client code.
   */
  private void generateTestClient() throws IOException {
    String clientName = wellKnownInterfaceName + "Client";
    PrintWriter out;
    try {
      out = openOutputFile(clientPackagePath, clientName + ".java");
    }
    catch (FileExistsException e) { return; }
    out.println("/* Generated " + new Date() + " */");
    if (!clientPackageName.equals("")) {
      out.println("package " + clientPackageName  + ";");
    }
    out.println();
    // The well-known interface must be visible to the client, so it is imported unless it shares
    // the client package.
    if (!wellKnownInterfacePackageName.equals(clientPackageName)) {
      out.println("import " + wellKnownInterfacePackageName + "." +
                  wellKnownInterfaceName + ";");
    }
    out.println("import java.io.IOException;");
    out.println("import com.caldeza.coabsgrid.Directory;");
    out.println("import com.caldeza.coabsgrid.CoabsgridConfig;");
    if (generateAgent) {
      out.println("import com.caldeza.coabsgrid.entry.CoABSAgentDescription;");
    }
    else {
      out.println("import com.caldeza.coabsgrid.entry.CoABSServiceDescription;");
    }
    out.println("import net.jini.core.entry.Entry;");
    out.println("import net.jini.core.lookup.ServiceItem;");
    out.println("import net.jini.core.lookup.ServiceTemplate;");
    out.println();
    out.println("public class " + clientName + " {");
    out.println();
    out.println("  public static void main(String[] args) throws IOException {");
    out.println();
    out.println("    Directory dir = CoabsgridConfig.getSharedDirectory();");
    out.println("    Class[] classArray = { " + wellKnownInterfaceName + ".class };");
    out.println();
    if (generateAgent) {
      out.println("    // EDIT: this assumes that args[0] is the name that you have");
      out.println("    //       assigned to your service in its CoABSAgentDescription");
      out.println("    //       Entry; if that is not the case, change the");
      out.println("    //       CoABSAgentDescription constructor's parameter below");
      out.println("    //       accordingly");
      out.println("    Entry[] entryArray = {new CoABSAgentDescription(args[0])};");
    }
    else {
      out.println("    // EDIT: this assumes that args[0] is the name that you have");
      out.println("    //       assigned to your service in its CoABSServiceDescription");
      out.println("    //       Entry; if that is not the case, change the");
      out.println("    //       CoABSServiceDescription constructor's parameter below");
      out.println("    //       accordingly");
      out.println("    Entry[] entryArray = {new CoABSServiceDescription(args[0])};");
    }
    out.println();
    out.println("    ServiceTemplate template =");
    // A null service ID in the template means matching is by interface type and entry only.
    out.println("      new ServiceTemplate(null, classArray, entryArray);");
    out.println("    ServiceItem[] items = dir.lookup(template);");
    out.println("    if (items.length < 1) {");
    if (generateAgent) {
      out.println("      System.err.println(\"Could not find agent.\");");
    }
    else {
      out.println("      System.err.println(\"Could not find service.\");");
    }
    out.println("      System.exit(-1);");
    out.println("    }");
    out.println();
    out.println("    // EDIT: place your client code here");
    out.println();
    out.println("  }");
    out.println("}");
    out.close();
  }

  /**
   * Writes the Ant properties file and then the build file for the agent or service. It first
   * reads lib/config/coabsgrid.props under the working directory; if that file is missing, the
   * resulting IOException aborts before either file is written.
   */
  private void generateAntScript() throws IOException {
    String antBuildName;
    if (generateAgent) {
      antBuildName = "build-agent";
    }
    else {
      antBuildName = "build-service";
    }

    // retrieve current directory and convert it to use forward slashes

    String antBaseDir = System.getProperty("user.dir");
    StringBuffer sb = new StringBuffer(antBaseDir);
    for (int i = 0; i < sb.length(); i++) {
      if (sb.charAt(i) == File.separatorChar) {
        sb.setCharAt(i,'/');
      }
    }

    String baseDirWithForwardSlashes = sb.toString();

    // now load up the properties from the main CoABS Grid properties file

    String propsLocation =
      antBaseDir + File.separator + "lib" + File.separator + "config" +
      File.separator + "coabsgrid.props";
    Properties props = new Properties();
    try (FileInputStream propsIn = new FileInputStream(propsLocation)) {
      props.load(propsIn);
    }

    // generate the build-{agent,service}.props file, which mainly just contains
    // the stuff previously loaded from the CoABS Grid configuration file

    PrintWriter out = null;
    // An existing .props file is kept without stopping the method, so the .xml file can still be
    // written. An existing .xml file ends the method.
    boolean doNotGenerateFile = false;
    try {
      out = openOutputFile(antPath, antBuildName + ".props");
    }
    catch (FileExistsException e) {
      doNotGenerateFile = true;
    }
    if (!doNotGenerateFile) {
      String srcPath;
      // A null sourcePath is written as ".", meaning Ant's base directory. Otherwise backslashes
      // are turned into forward slashes.
      if (sourcePath == null) {
        srcPath = ".";
      }
      else {
        srcPath = sourcePath;
        if (File.separatorChar != '/') {
          sb = new StringBuffer(srcPath);
          for (int i = 0; i < sb.length(); i++) {
            if (sb.charAt(i) == File.separatorChar) {
              sb.setCharAt(i,'/');
            }
          }
          srcPath = sb.toString();
        }
      }
      out.println("<!-- Generated " + new Date() + " -->");
      // coabs.grid is the generator's working directory, which must also be the grid root, because
      // the config file and the build paths below are both resolved from it.
      out.println("coabs.grid=" + baseDirWithForwardSlashes);
      // A property missing from the grid config is written as the text "null", because getProperty
      // returns null and string concatenation prints it.
      out.println("class.server.machine=" +
        props.getProperty("com.caldeza.coabsgrid.class.server.machine"));
      out.println("class.server.port=" +
        props.getProperty("com.caldeza.coabsgrid.class.server.port"));
      if (generateAgent) {
        out.println("class.server.relative.path=" +
                    wellKnownInterfaceName + "-Agent");
      }
      else {
        out.println("class.server.relative.path=" +
                    wellKnownInterfaceName + "-Service");
      }
      // For example, "Calc" in service mode gives codebase.dir
      // "${coabs.grid}/lib/codebase/Calc-Service", which is also the class server path used by the
      // run target.
      out.println("codebase.dir=${coabs.grid}/lib/codebase/" +
                  "${class.server.relative.path}");
      out.println("src.dir=" + srcPath);
      out.println("class.dir=" + compiledPath);
      out.println("legacy.class.dir=" + classpath);
      out.println("args=\"" + commandLineArguments + "\"");
      out.close();
    }

    // now generate the Ant build file for the agent or service

    try {
      out = openOutputFile(antPath, antBuildName + ".xml");
    }
    catch (FileExistsException e) {
      return;
    }

    // construct a convenient usable representation of the given package name
    // so that we can use it a bunch of times in the script

    String pathToServiceHelperClasses = "";
    // Turns packageName "a.b" into "a/b/" for Ant include patterns. The default package yields "",
    // so includes become bare class names.
    if (!packageName.equals("")) {
      sb = new StringBuffer(packageName);
      for (int i = 0; i < sb.length(); i++) {
        if (sb.charAt(i) == '.') {
          sb.setCharAt(i,'/');
        }
      }
      sb.append("/");
      pathToServiceHelperClasses = sb.toString();
    }

    String pathToWellKnownInterfaceClass = "";
    if (!wellKnownInterfacePackageName.equals("")) {
      sb = new StringBuffer(wellKnownInterfacePackageName);
      for (int i = 0; i < sb.length(); i++) {
        if (sb.charAt(i) == '.') {
          sb.setCharAt(i,'/');
        }
      }
      sb.append("/");
      pathToWellKnownInterfaceClass = sb.toString();
    }

    out.println("<!-- Generated " + new Date() + " -->");
    if (generateAgent) {
      out.println("<!-- an Ant file to build and run an agent wrapping a " +
                  "legacy Java class  -->");
    }
    else {
      out.println("<!-- an Ant file to build and run a service wrapping a " +
                  "legacy Java class  -->");
    }
    out.println("<project default=\"compile\" basedir=\".\">");
    out.println();
    out.println("  <!-- read in property file -->");
    out.println("  <property file=\"" + antBuildName + ".props\"/>");
    out.println();
    out.println("  <!-- build classpath -->");
    out.println("  <path id=\"project.classpath\">");
    out.println("    <fileset dir=\"${coabs.grid}\">");
    out.println("      <include name=\"lib/jini-core.jar\"/>");
    out.println("      <include name=\"lib/jini-ext.jar\"/>");
    out.println("      <include name=\"lib/sun-util.jar\"/>");
    out.println("      <include name=\"lib/reggie.jar\"/>");
    out.println("    </fileset>");
    out.println("    <fileset dir=\"${coabs.grid}/lib/classpath\">");
    out.println("      <include name=\"uiapi100.zip\"/>");
    out.println("    </fileset>");
    out.println("    <fileset dir=\"${coabs.grid}/lib\">");
    out.println("      <include name=\"grid.jar\"/>");
    out.println("    </fileset>");
    out.println("    <pathelement path=\"${coabs.grid}/lib\"/>");
    out.println("    <pathelement path=\"${coabs.grid}/lib/classpath\"/>");
    out.println("    <pathelement path=\"${legacy.class.dir}\"/>");
    out.println("    <pathelement path=\"${class.dir}\"/>");
    out.println("  </path>");
    out.println();
    out.println("  <!-- default target - compile -->");
    out.println("  <target name=\"compile\">");
    out.println("    <mkdir dir=\"${class.dir}\"/>");
    out.println("    <javac");
    out.println("      srcdir=\"${src.dir}\"");
    out.println("      destdir=\"${class.dir}\"");
    out.println("      deprecation=\"on\"");
    out.println("      classpathref=\"project.classpath\"");
    out.println("    />");
    // rmic generates <Name>AgentHelper_Stub or <Name>ServiceHelper_Stub from the compiled helper,
    // so it must follow javac in the same target.
    out.println("    <rmic");
    out.println("      base=\"${class.dir}\"");
    out.println("      verify=\"true\"");
    if (generateAgent) {
      out.println("      includes=\"" + pathToServiceHelperClasses +
                  wellKnownInterfaceName + "AgentHelper.class\"");
    }
    else {
      out.println("      includes=\"" + pathToServiceHelperClasses +
                  wellKnownInterfaceName + "ServiceHelper.class\"");
    }
    out.println("      stubversion=\"1.2\"");
    out.println("      classpathref=\"project.classpath\"");
    out.println("    />");
    // Copies the classes that a remote caller downloads into the codebase directory: the
    // well-known interface, the remote interface, the helper with its stub, and the rep.
    out.println("    <copy todir=\"${codebase.dir}\">");
    out.println("      <fileset dir=\"${class.dir}\">");
    out.println("        <include name=\"" + pathToWellKnownInterfaceClass +
                wellKnownInterfaceName + ".class\"/>");
    out.println("        <include name=\"" + pathToServiceHelperClasses +
                wellKnownInterfaceName +
                "RemoteInterface.class\"/>");
    if (generateAgent) {
      out.println("        <include name=\"" + pathToServiceHelperClasses +
                  wellKnownInterfaceName + "AgentHelper.class\"/>");
      out.println("        <include name=\"" + pathToServiceHelperClasses +
                  wellKnownInterfaceName + "AgentHelper_Stub.class\"/>");
      out.println("        <include name=\"" + pathToServiceHelperClasses +
                  wellKnownInterfaceName + "AgentRep.class\"/>");
    }
    else {
      out.println("        <include name=\"" + pathToServiceHelperClasses +
                  wellKnownInterfaceName + "ServiceHelper.class\"/>");
      out.println("        <include name=\"" + pathToServiceHelperClasses +
                  wellKnownInterfaceName + "ServiceHelper_Stub.class\"/>");
      out.println("        <include name=\"" + pathToServiceHelperClasses +
                  wellKnownInterfaceName + "ServiceRep.class\"/>");
    }
    out.println("      </fileset>");
    out.println("    </copy>");
    out.println();
    // write code to copy dependent classes
    out.println("    <!-- EDIT: include any legacy classes referred to by the well-known");
    out.println("               interface after this comment; for example,");
    out.println("    <copy todir=\"${codebase.dir}\">");
    out.println("      <fileset dir=\"${legacy.class.dir}\">");
    out.println("        <include name=\"abc/def.class\"/>");
    out.println("      </fileset>");
    out.println("    </copy>");
    out.println("    -->");
    // Each inner vector becomes one fileset. For example, ["/legacy", "abc/def.class",
    // "abc/ghi.class"] gives dir="/legacy" with two includes, and a vector holding only a
    // directory gives a fileset with no includes.
    if (dependencyClassNames.size() > 0) {
      out.println("    <copy todir=\"${codebase.dir}\">");
      for (int i = 0; i < dependencyClassNames.size(); i++) {
        Vector v = (Vector)dependencyClassNames.elementAt(i);
        out.println("      <fileset dir=\"" + v.elementAt(0) + "\">");
        for (int j = 1; j < v.size(); j++) {
          out.println("        <include name=\"" + v.elementAt(j) + "\"/>");
        }
        out.println("      </fileset>");
      }
      out.println("    </copy>");
    }
    out.println("  </target>");
    out.println();
    out.println("  <!-- delete all of the files and directories created by this build file -->");
    out.println("  <target name=\"clean\">");
    out.println("    <delete dir=\"${codebase.dir}\"/>");
    out.println("    <delete dir=\"${class.dir}\"/>");
    out.println("  </target>");
    out.println();
    if (generateAgent) {
      out.println("  <!-- run the agent -->");
    }
    else {
      out.println("  <!-- run the service -->");
    }
    out.println("  <target name=\"run\">");
    out.println("    <property name=\"http.base\" value=\"http://${class.server.machine}:${class.server.port}//${class.server.relative.path}\"/>");
    out.println("    <java");
    // Holds the package prefix with a trailing dot, or "" for the default package, so the
    // classname attribute is fully qualified.
    String fullClassName;
    if (packageName.equals("")) {
      fullClassName = "";
    }
    else {
      fullClassName = packageName + ".";
    }
    if (generateAgent) {
      out.println("      classname=\"" + fullClassName + wellKnownInterfaceName + "Agent\"");
    }
    else {
      out.println("      classname=\"" + fullClassName + wellKnownInterfaceName + "Service\"");
    }
    out.println("      classpathref=\"project.classpath\"");
    out.println("      fork=\"yes\">");
    // The existing codebase from the grid config and this wrapper's http.base are joined with a
    // space, since java.rmi.server.codebase takes a space-separated URL list.
    String javaRmiServerCodebase =
      props.getProperty("java.rmi.server.codebase");
    out.println("      <jvmarg value=\"-Djava.rmi.server.codebase=" +
                javaRmiServerCodebase + " ${http.base}/\"/>");
    out.println("      <jvmarg value=\"-Djava.security.policy=" +
      props.getProperty("java.security.policy") + "\"/>");
    out.println("      <arg line=\"${args}\"/>");
    out.println("    </java>");
    out.println("  </target>");
    out.println("</project>");

    out.close();
  }

  /**
   * Writes the client's Ant properties and build file. Before compiling, it copies the well-known
   * interface class from the agent or service class directory into the codebase, so the client
   * compiles against that class and can load it at run time.
   */
  private void generateTestClientAntScript() throws IOException {
    String antBuildName;
    if (generateAgent) {
      antBuildName = "build-agent-client";
    }
    else {
      antBuildName = "build-service-client";
    }

    // retrieve current directory and convert it to use forward slashes

    String antBaseDir = System.getProperty("user.dir");
    StringBuffer sb = new StringBuffer(antBaseDir);
    for (int i = 0; i < sb.length(); i++) {
      if (sb.charAt(i) == File.separatorChar) {
        sb.setCharAt(i,'/');
      }
    }

    String baseDirWithForwardSlashes = sb.toString();

    // now load up the properties from the main CoABS Grid properties file

    String propsLocation =
      antBaseDir + File.separator + "lib" + File.separator + "config" +
      File.separator + "coabsgrid.props";
    Properties props = new Properties();
    try (FileInputStream propsIn = new FileInputStream(propsLocation)) {
      props.load(propsIn);
    }

    // generate the build-{agent,service}-client.props file, which mainly just
    // contains the stuff previously loaded from the CoABS Grid configuration
    // file

    PrintWriter out = null;
    // Follows the same rule as the service script: an existing .props file is skipped alone, while
    // an existing .xml file ends the method.
    boolean doNotGenerateFile = false;
    try {
      out = openOutputFile(clientAntPath, antBuildName + ".props");
    }
    catch (FileExistsException e) {
      doNotGenerateFile = true;
    }
    if (!doNotGenerateFile) {
      // clientSourcePath is used without a null check, so it must be set whenever client Ant
      // scripts are requested.
      String srcPath = clientSourcePath;
      if (File.separatorChar != '/') {
        sb = new StringBuffer(srcPath);
        for (int i = 0; i < sb.length(); i++) {
          if (sb.charAt(i) == File.separatorChar) {
            sb.setCharAt(i,'/');
          }
        }
        srcPath = sb.toString();
      }
      out.println("<!-- Generated " + new Date() + " -->");
      out.println("coabs.grid=" + baseDirWithForwardSlashes);
      out.println("class.server.machine=" +
        props.getProperty("com.caldeza.coabsgrid.class.server.machine"));
      out.println("class.server.port=" +
        props.getProperty("com.caldeza.coabsgrid.class.server.port"));
      if (generateAgent) {
        out.println("class.server.relative.path=" +
                    wellKnownInterfaceName + "-Agent");
      }
      else {
        out.println("class.server.relative.path=" +
                    wellKnownInterfaceName + "-Service");
      }
      out.println("codebase.dir=${coabs.grid}/lib/codebase/" +
                  "${class.server.relative.path}");
      out.println("src.dir=" + srcPath);
      out.println("class.dir=" + compiledClientPath);
      out.println("legacy.class.dir=" + classpath);
      // The property name chosen here must match the fileset dir used in the compile target below,
      // either agent.class.dir or service.class.dir.
      if (generateAgent) {
        out.println("agent.class.dir=" + compiledPath);
      }
      else {
        out.println("service.class.dir=" + compiledPath);
      }
      out.println("args=\"" + clientCommandLineArguments + "\"");
      out.close();
    }

    // now generate the Ant build file for the client

    try {
      out = openOutputFile(clientAntPath, antBuildName + ".xml");
    }
    catch (FileExistsException e) {
      return;
    }

    // construct a convenient usable representation of the given package name
    // so that we can use it a bunch of times in the script

    String clientPackageSubDirectories = "";
    if (!clientPackageName.equals("")) {
      sb = new StringBuffer(clientPackageName);
      for (int i = 0; i < sb.length(); i++) {
        if (sb.charAt(i) == '.') {
          sb.setCharAt(i,'/');
        }
      }
      sb.append("/");
      clientPackageSubDirectories = sb.toString();
    }

    String pathToWellKnownInterfaceClass = "";
    if (!wellKnownInterfacePackageName.equals("")) {
      sb = new StringBuffer(wellKnownInterfacePackageName);
      for (int i = 0; i < sb.length(); i++) {
        if (sb.charAt(i) == '.') {
          sb.setCharAt(i,'/');
        }
      }
      sb.append("/");
      pathToWellKnownInterfaceClass = sb.toString();
    }

    out.println("<!-- Generated " + new Date() + " -->");
    if (generateAgent) {
      out.println("<!-- an Ant build file to build and run a client for an " +
                  "agent  -->");
    }
    else {
      out.println("<!-- an Ant build file to build and run a client for a " +
                  "service  -->");
    }
    out.println("<project default=\"compile\" basedir=\".\">");
    out.println();
    out.println("  <!-- read in property file -->");
    out.println("  <property file=\"" + antBuildName + ".props\"/>");
    out.println();
    out.println("  <!-- build classpath -->");
    out.println("  <path id=\"project.classpath\">");
    out.println("    <fileset dir=\"${coabs.grid}\">");
    out.println("      <include name=\"lib/jini-core.jar\"/>");
    out.println("      <include name=\"lib/jini-ext.jar\"/>");
    out.println("      <include name=\"lib/sun-util.jar\"/>");
    out.println("      <include name=\"lib/reggie.jar\"/>");
    out.println("    </fileset>");
    out.println("    <fileset dir=\"${coabs.grid}/lib/classpath\">");
    out.println("      <include name=\"uiapi100.zip\"/>");
    out.println("    </fileset>");
    out.println("    <fileset dir=\"${coabs.grid}/lib\">");
    out.println("      <include name=\"grid.jar\"/>");
    out.println("    </fileset>");
    out.println("    <pathelement path=\"${coabs.grid}/lib\"/>");
    out.println("    <pathelement path=\"${coabs.grid}/lib/classpath\"/>");
    // The client classpath includes the codebase directory, where the interface and dependency
    // classes are copied, in place of the legacy class directory.
    out.println("    <pathelement path=\"${class.dir}\"/>");
    out.println("    <pathelement path=\"${codebase.dir}\"/>");
    out.println("  </path>");
    out.println();
    out.println("  <!-- default target - compile -->");
    out.println("  <target name=\"compile\">");
    // The copies come before javac in the compile target because the client source imports the
    // well-known interface.
    out.println("    <copy todir=\"${codebase.dir}\">");
    if (generateAgent) {
      out.println("      <fileset dir=\"${agent.class.dir}\">");
    }
    else {
      out.println("      <fileset dir=\"${service.class.dir}\">");
    }
    out.println("        <include name=\"" + pathToWellKnownInterfaceClass +
                wellKnownInterfaceName + ".class\"/>");
    out.println("      </fileset>");
    out.println("    </copy>");
    out.println();
    // write code to copy dependent classes
    out.println("    <!-- EDIT: include any legacy classes referred to by the well-known");
    out.println("               interface after this comment; for example,");
    out.println("    <copy todir=\"${codebase.dir}\">");
    out.println("      <fileset dir=\"${legacy.class.dir}\">");
    out.println("        <include name=\"abc/def.class\"/>");
    out.println("      </fileset>");
    out.println("    </copy>");
    out.println("    -->");
    if (dependencyClassNames.size() > 0) {
      out.println("    <copy todir=\"${codebase.dir}\">");
      for (int i = 0; i < dependencyClassNames.size(); i++) {
        Vector v = (Vector)dependencyClassNames.elementAt(i);
        out.println("      <fileset dir=\"" + v.elementAt(0) + "\">");
        for (int j = 1; j < v.size(); j++) {
          out.println("        <include name=\"" + v.elementAt(j) + "\"/>");
        }
        out.println("      </fileset>");
      }
      out.println("    </copy>");
    }
    out.println();
    out.println("    <mkdir dir=\"${class.dir}\"/>");
    out.println("    <javac");
    out.println("      srcdir=\"${src.dir}\"");
    out.println("      destdir=\"${class.dir}\"");
    out.println("      deprecation=\"on\"");
    out.println("      classpathref=\"project.classpath\"");
    out.println("    />");
    out.println("  </target>");
    out.println();
    out.println("  <!-- delete all of the files and directories created by this build file -->");
    out.println("  <target name=\"clean\">");
    out.println("    <delete dir=\"${codebase.dir}\"/>");
    out.println("    <delete dir=\"${class.dir}\"/>");
    out.println("  </target>");
    out.println();
    if (generateAgent) {
      out.println("  <!-- run the agent client -->");
    }
    else {
      out.println("  <!-- run the service client -->");
    }
    out.println("  <target name=\"run\">");
    out.println("    <property name=\"http.base\" value=\"http://${class.server.machine}:${class.server.port}//${class.server.relative.path}\"/>");
    out.println("    <java");
    String fullClientClassName;
    // Builds a qualified client class name, or a bare one for a null or empty package. It must
    // agree with the package written by generateTestClient().
    if (clientPackageName != null && !clientPackageName.equals("")) {
      fullClientClassName = clientPackageName + ".";
    }
    else {
      fullClientClassName = "";
    }
    out.println("      classname=\"" + fullClientClassName + wellKnownInterfaceName + "Client\"");
    out.println("      classpathref=\"project.classpath\"");
    out.println("      fork=\"yes\">");
    String javaRmiServerCodebase =
      props.getProperty("java.rmi.server.codebase");
    // Passes the same space-separated codebase form as the service run target, adding this
    // wrapper's class server URL.
    out.println("      <jvmarg value=\"-Djava.rmi.server.codebase=" +
                javaRmiServerCodebase + " ${http.base}/\"/>");
    out.println("      <jvmarg value=\"-Djava.security.policy=" +
                props.getProperty("java.security.policy") + "\"/>");
    out.println("      <arg line=\"${args}\"/>");
    out.println("    </java>");
    out.println("  </target>");
    out.println("</project>");

    out.close();
  }
}
