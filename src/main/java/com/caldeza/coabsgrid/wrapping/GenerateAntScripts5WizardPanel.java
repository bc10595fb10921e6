/*
 * Lets the user build a two-level tree of extra codebase dependencies and hands it to the
 * generator: directory nodes sit under the root, and each holds file nodes named relative to it.
 * The constructor seeds directory nodes from the generator's classpath. The buttons add a chosen
 * directory, a class file found anywhere below the selected directory, a jar or zip file directly
 * inside it, or lines loaded from a file, and they can delete the selected node. Every insertion
 * goes through addDirectory or addFile, which keep each level sorted and free of duplicates, and
 * the tree selection listener switches the buttons to suit the kind of node selected. acceptValues
 * later reads the model back into nested Vectors for setDependencyClassNames.
 */
package com.caldeza.coabsgrid.wrapping;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This wizard panel asks the user which further classes that the well-known interface of an
 * agent/service depends upon should be copied to the codebase.  <P>The information is
 * entered in a tree.  The tree can also be loaded from a file.
 * 
 */
public class GenerateAntScripts5WizardPanel extends GeneratorWizardPanel {

  private JPanel mainLabelPanel;
  private JLabel mainLabel;

  private JPanel classPanel;
  private JTree tree;
  private JScrollPane scrollPane;
  private JPanel buttonPanel;
  private JButton addDirButton;
  private JButton addClassButton;
  private JButton addJarButton;
  private JButton loadButton;
  private JButton deleteButton;

  /**
   * Root of the tree; its user object is a plain String, so it counts as neither a directory nor a
   * file node, and only its children are directory nodes.
   */
  private DefaultMutableTreeNode root;
  /**
   * All edits go through this model (insertNodeInto, removeNodeFromParent) so the JTree is told of
   * each change; acceptValues reads the final result back from it.
   */
  private DefaultTreeModel model;

  private WizardPanel nextPanel = null;

  /**
   * Create a GenerateAntScripts5WizardPanel.
   * @param generatorWizardState the fundamental state for the entire GenerateWizard; values
   * from this panel will be entered/retrieved into it
   */
  public GenerateAntScripts5WizardPanel(GeneratorWizardState generatorWizardState){
    super(generatorWizardState);

    // Construct the objects for the first half of the panel:
    mainLabelPanel = new JPanel();
    mainLabel = new JLabel();

    // Construct the objects for the second half of the panel:
    classPanel = new JPanel();
    tree = new JTree();
    scrollPane = new JScrollPane();
    buttonPanel = new JPanel();
    addDirButton = new JButton();
    addClassButton = new JButton();
    addJarButton = new JButton();
    loadButton = new JButton();
    deleteButton = new JButton();

    String introduction;
    // Only the wording about agent versus service differs; the rest of the label text is shared.
    if (getGeneratorWizardState().getGenerator().getGenerateAgent()){
      introduction =
        "The codebase for your deployed agent must contain any classes that the well-known " +
        "interface of\nyour agent depends upon.  The codebase will automatically contain " +
        "any necessary classes from\nthe Grid distribution.  If there are any other classes " +
        "that it depends upon, you can add them here.\nThen, a task will be added to " +
        "the Ant script to copy the relevant files to the codebase.\n";
    }
    else{
      introduction =
        "The codebase for your deployed service must contain any classes that the well-known " +
        "interface of\nyour service depends upon.  The codebase will automatically contain " +
        "any necessary classes from\nthe Grid distribution.  If there are any other classes " +
        "that it depends upon, you can add them here.\nThen, a task will be added to " +
        "the Ant script to copy the relevant files to the codebase.\n";
    }

    // Initialize the main label:
    String text = new StringBuffer(
      introduction
    ).append(
      "\nYou must add a branch for the root directory of each package hierarchy containing compiled class\n"
    ).append(
      "files or jar files that you wish to include.  Then, select the appropriate " +
      "directory in the tree, and add\n"
    ).append(
      "the relevant class files and jar files contained therein.\n\n"
    ).append(
      "You may also load the tree from a file containing the appropriate information.  Each line of the file\n"
    ).append(
      "must contain the name of the root directory for a package hierarchy, followed by a #, followed by\n"
    ).append(
      "the relative file name of the compiled class file or jar file.  There can be multiple lines starting\n"
    ).append(
      "with the same root directory name."
    ).toString();

    mainLabel.setText(text);
    mainLabel.setForeground(Color.black);
    mainLabel.setUI(new MultiLineLabelUI());
    mainLabelPanel.add(mainLabel);
    add(mainLabelPanel);

    // Add space:
    add(Box.createVerticalStrut(10));
    add(new javax.swing.JSeparator());
    add(Box.createVerticalStrut(10));

    classPanel.setLayout(new FlowLayout());

    // Initialize the tree:
    tree.putClientProperty("JTree.lineStyle", "Angled");

    root = new DefaultMutableTreeNode("Classes upon which well-known interface depends:");
    model = new DefaultTreeModel(root);
    // Empty directory nodes still draw as folders, because the model asks allowsChildren rather
    // than isLeaf; file nodes opt out in addFile.
    model.setAsksAllowsChildren(true);
    tree.setModel(model);
    // Row 0 is selected before the selection listener below is attached, so no event sets the
    // buttons for it; the constructor therefore disables Add Class, Add Jar and Delete by hand and
    // leaves Add Directory on, as the listener would for the root.
    tree.setSelectionRow(0);
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    tree.addTreeSelectionListener(
      new TreeSelectionListener(){
        // Enables buttons by the kind of node selected: a directory node allows adding class and
        // jar files and deleting; a file node allows only deleting; the root, whose user object is
        // a String, allows only adding a directory.
        public void valueChanged(TreeSelectionEvent e){
          DefaultMutableTreeNode node =
            (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();

          // Nothing is selected, so the buttons keep their current states.
          if (node == null)
            return;

          Object nodeInfo = node.getUserObject();
          if (nodeInfo instanceof DirectoryInfo){
            addDirButton.setEnabled(false);
            addClassButton.setEnabled(true);
            addJarButton.setEnabled(true);
            deleteButton.setEnabled(true);
          }
          else if (nodeInfo instanceof FileInfo){
            addDirButton.setEnabled(false);
            addClassButton.setEnabled(false);
            addJarButton.setEnabled(false);
            deleteButton.setEnabled(true);
          }
          else{
            addDirButton.setEnabled(true);
            addClassButton.setEnabled(false);
            addJarButton.setEnabled(false);
            deleteButton.setEnabled(false);
          }
        }
      }
    );

    // Find the classpath:
    String classpath = getGeneratorWizardState().getGenerator().getClasspath();
    // Splits the classpath on the platform separator. Only entries that are existing directories
    // become nodes, so jar entries are skipped: with "lib/a.jar:build" on a Unix-like system only
    // "build" is added, if it exists. A repeated entry merges, since addDirectory returns the node
    // already present.
    StringTokenizer st = new StringTokenizer(classpath, File.pathSeparator);
    while (st.hasMoreTokens()){
      String directoryName = st.nextToken();
      File directory = new File(directoryName);
      if (directory.isDirectory())
        addDirectory(directoryName);
    }

    // The tree sits in a scroll pane of preferred size 400 by 200, placed beside the button column
    // by the FlowLayout of classPanel.
    scrollPane.setPreferredSize(new Dimension(400, 200));
    scrollPane.setViewportView(tree);
    classPanel.add(scrollPane);

    // Add the buttons:
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
    addDirButton.setForeground(Color.black);
    addDirButton.setText("Add Directory . . .");
    addDirButton.setMnemonic('D');
    addDirButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        addDirButtonActionPerformed(evt);
      }
    });
    buttonPanel.add(addDirButton);

    addClassButton.setForeground(Color.black);
    // Starts disabled to match the root selection made above; from then on the selection listener
    // toggles it.
    addClassButton.setEnabled(false);
    addClassButton.setText("Add Class . . .");
    addClassButton.setMnemonic('A');
    addClassButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        addClassButtonActionPerformed(evt);
      }
    });
    buttonPanel.add(addClassButton);

    addJarButton.setForeground(Color.black);
    addJarButton.setEnabled(false);
    addJarButton.setText("Add Jar/Zip File . . .");
    addJarButton.setMnemonic('J');
    addJarButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        addJarButtonActionPerformed(evt);
      }
    });
    buttonPanel.add(addJarButton);

    loadButton.setForeground(Color.black);
    loadButton.setText("Load . . .");
    loadButton.setMnemonic('L');
    loadButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        loadButtonActionPerformed(evt);
      }
    });
    buttonPanel.add(loadButton);

    deleteButton.setForeground(Color.black);
    deleteButton.setEnabled(false);
    deleteButton.setText("Delete");
    deleteButton.setMnemonic('e');
    deleteButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        deleteButtonActionPerformed(evt);
      }
    });
    buttonPanel.add(deleteButton);
    classPanel.add(buttonPanel);
    add(classPanel);
  }

  /**
   * Asks for a directory and adds it as a directory node. The chosen directory's parent becomes
   * the default path, so the next chooser opens beside it.
   */
  private void addDirButtonActionPerformed(ActionEvent evt) {
    JFileChooser fc = new JFileChooser(getGeneratorWizardState().getDefaultPath());
    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    int returnVal = fc.showDialog(this, "Select Directory");
    if (returnVal == JFileChooser.APPROVE_OPTION){
      File file = fc.getSelectedFile();
      getGeneratorWizardState().setDefaultPath(file.getParent());
      DefaultMutableTreeNode node = addDirectory(file.getPath());
      // Selecting the new or already present node fires the selection listener, which enables Add
      // Class and Add Jar for it.
      tree.setSelectionPath(new TreePath(node.getPath()));
    }
  }

  /**
   * Offers every class file found anywhere below the selected directory, shown relative to it, and
   * adds the chosen one as a file node under that directory.
   */
  private void addClassButtonActionPerformed(ActionEvent evt) {
    TreePath[] paths = tree.getSelectionPaths();
    if (paths == null || paths.length == 0)
      return;
    TreePath path = paths[0];
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
    // This must be a Directory node, since the button is only active then
    String nodeName = ((DirectoryInfo)node.getUserObject()).toString();
    File classPathRoot = new File(nodeName);
    Vector result = new Vector();
    getClassFiles(classPathRoot, result);
    int numClassFiles = result.size();
    if (numClassFiles == 0){
      JOptionPane.showMessageDialog(
        this, "There are no class files in that directory.",
        "ERROR", JOptionPane.ERROR_MESSAGE
      );
      return;
    }
    String[] files = new String[numClassFiles];
    // Strips the directory name and one separator. With node "/build/classes" (14 characters),
    // length is 15, so "/build/classes/com/x/A.class" becomes "com/x/A.class"; the separator is
    // the platform's.
    int length = nodeName.length() + 1;
    for (int i = 0; i < numClassFiles; ++i){
      File file = (File)result.elementAt(i);
      files[i] = file.getPath().substring(length);
    }
    // files[0] is preselected and exists because the empty case returned above; cancelling yields
    // null and adds nothing.
    Object resultObject = JOptionPane.showInputDialog(
      this, "Choose a class file to add:",
      "Add Class File",
      JOptionPane.INFORMATION_MESSAGE, null,
      files, files[0]
    );
    // A name already under the directory is not added twice; addFile returns the existing node.
    if (resultObject != null)
      addFile(node, (String)resultObject);
  }

  /**
   * Collects depth first, into result, every file whose last dot-separated part is "class" in any
   * letter case: a directory's own files come first, then each subdirectory in turn. Order within
   * a directory follows listFiles, which fixes none.
   */
  private void getClassFiles(File rootDirectory, Vector result){
    File[] files = rootDirectory.listFiles(
      new FilenameFilter(){
        public boolean accept(File dir, String name){
          // The extension is the last token: "A.Inner.class" gives "class" and "notes.txt" gives
          // "txt".
          StringTokenizer stringTokenizer = new StringTokenizer(name, ".");
          String extension = stringTokenizer.nextToken();
          while (stringTokenizer.hasMoreTokens())
            extension = stringTokenizer.nextToken();

          if (extension.equalsIgnoreCase("class"))
            return true;
          return false;
        }
      }
    );
    // A missing or unreadable directory lists nothing.
    if (files == null)
      return;
    for (int i = 0; i < files.length; ++i)
      result.addElement(files[i]);
    files = rootDirectory.listFiles(
      new FileFilter(){
        public boolean accept(File file){
          return file.isDirectory();
        }
      }
    );
    // Recursing into each subdirectory means nested package directories are searched too.
    for (int i = 0; i < files.length; ++i)
      getClassFiles(files[i], result);
  }

  /**
   * Unlike Add Class, this looks only directly inside the selected directory, not below it, and
   * offers bare file names ending in jar or zip, in any letter case.
   */
  private void addJarButtonActionPerformed(ActionEvent evt) {
    TreePath[] paths = tree.getSelectionPaths();
    if (paths == null || paths.length == 0)
      return;
    TreePath path = paths[0];
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
    // This must be a Directory node, since the button is only active then
    DirectoryInfo directoryInfo = (DirectoryInfo)node.getUserObject();
    String directoryString = directoryInfo.toString();
    File directory = new File(directoryString);
    File[] files = directory.listFiles(
      new FilenameFilter(){
        public boolean accept(File dir, String name){
          StringTokenizer stringTokenizer = new StringTokenizer(name, ".");
          String extension = stringTokenizer.nextToken();
          while (stringTokenizer.hasMoreTokens())
            extension = stringTokenizer.nextToken();

          if (extension.equalsIgnoreCase("jar"))
            return true;
          if (extension.equalsIgnoreCase("zip"))
            return true;
          return false;
        }
      }
    );
    // A null listing, from a missing or unreadable directory, counts as an empty one.
    int numFiles = files == null ? 0 : files.length;
    if (numFiles == 0){
      JOptionPane.showMessageDialog(
        this, "There are no Jar or Zip files in that directory.",
        "ERROR", JOptionPane.ERROR_MESSAGE
      );
      return;
    }
    String[] fileNames = new String[numFiles];
    for (int i = 0; i < numFiles; ++i)
      fileNames[i] = files[i].getName();
    // fileNames[0] is preselected; cancelling yields null, and a name already under the directory
    // is reused by addFile.
    Object resultObject = JOptionPane.showInputDialog(
      this, "Choose a Jar or Zip file to add:",
      "Add Jar/Zip File",
      JOptionPane.INFORMATION_MESSAGE, null,
      fileNames, fileNames[0]
    );
    if (resultObject != null)
      addFile(node, (String)resultObject);
  }

  /**
   * Reads a text file line by line; each "directory#file" line adds the directory if new and then
   * the file under it if new, both parts trimmed.
   */
  private void loadButtonActionPerformed(ActionEvent evt) {
    JFileChooser fc = new JFileChooser(getGeneratorWizardState().getDefaultPath());
    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    int returnVal = fc.showDialog(this, "Load");
    if (returnVal == JFileChooser.APPROVE_OPTION){
      File file = fc.getSelectedFile();
      getGeneratorWizardState().setDefaultPath(file.getParent());
      try (BufferedReader reader = new BufferedReader(
          new FileReader(file)
        )){
        String nextLine = reader.readLine();
        int lineCounter = 1;
        while (nextLine != null){
          StringTokenizer stringTokenizer = new StringTokenizer(nextLine, "#");
          // StringTokenizer skips empty tokens, so "dir##A.class" still counts two, while an empty
          // line, "dir#" or "a#b#c" fails and ends the load.
          if (stringTokenizer.countTokens() != 2){
            JOptionPane.showMessageDialog(
              this, new StringBuffer("Error on line ").append(lineCounter
            ).append(" of file ").append(file).append(".").toString(),
              "ERROR", JOptionPane.ERROR_MESSAGE
            );
            // Lines before the bad one stay loaded. Reading stops, and the reader is closed on
            // leaving the try.
            break;
          }

          // The directory is not checked to exist here, unlike the classpath entries the
          // constructor adds.
          String classPathRootDirectory = stringTokenizer.nextToken().trim();
          DefaultMutableTreeNode node = addDirectory(classPathRootDirectory);
          String className = stringTokenizer.nextToken().trim();
          addFile(node, className);

          nextLine = reader.readLine();
          // lineCounter stays equal to the 1-based number of the line just read, for the error
          // message.
          ++lineCounter;
        }
      }
      catch (IOException exception){
        // Also reached when the file cannot be opened, since FileReader throws
        // FileNotFoundException, an IOException; lines read before a failure stay in the tree.
        JOptionPane.showMessageDialog(
          this, new StringBuffer("Error reading file: ").append(file.getName()).append(".").toString(),
          "ERROR", JOptionPane.ERROR_MESSAGE
        );
      }
    }
  }

  /**
   * Removes the selected node along with any file nodes beneath it.
   */
  private void deleteButtonActionPerformed(ActionEvent evt) {
    TreePath[] paths = tree.getSelectionPaths();
    if (paths == null || paths.length == 0)
      return;
    TreePath path = paths[0];
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
    DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
    // The parent is selected before removal so the selection never refers to a removed node; the
    // listener then sets the buttons for the parent, e.g. only Add Directory when it is the root.
    // Delete is disabled while the root is selected, so parent is not null here.
    tree.setSelectionPath(new TreePath(parent.getPath()));
    model.removeNodeFromParent(node);
  }

  /** Add a directory node to the tree model.  The directory entry will be looked up first.
    * If the entry is NOT found, then add it to the model in sorted order and return it.
    * @param nodeName the name of the "node"
    * @return the found or created DefaultMutableTreeNode
    */
  private DefaultMutableTreeNode addDirectory(String nodeName){
    // Keeps the root's children unique and sorted ascending by String.compareTo, which is
    // case-sensitive. Example: with children "/a" and "/c", adding "/b" passes "/a" (below), meets
    // "/c" (above) and is inserted at index 1; adding "/c" again returns the existing node.
    Object rootObject = model.getRoot();
    DefaultMutableTreeNode root = (DefaultMutableTreeNode)rootObject;

    int numChildren = model.getChildCount(rootObject);
    for (int i = 0; i < numChildren; ++i){
      DefaultMutableTreeNode childTreeNode =
        (DefaultMutableTreeNode)model.getChild(rootObject, i);
      // Every root child is created by addDirectory with a DirectoryInfo user object, which is why
      // this cast holds.
      DirectoryInfo directoryInfo =
        (DirectoryInfo)childTreeNode.getUserObject();
      String nodeInfoObjectName = directoryInfo.toString();
      int comparison = nodeInfoObjectName.compareTo(nodeName);
      if (comparison == 0)
        return childTreeNode;
      if (comparison > 0)
        return addDirectory(root, nodeName, i);
    }
    // No larger name was found, so the new node goes at the end.
    return addDirectory(root, nodeName, numChildren);
  }

  private DefaultMutableTreeNode addDirectory(DefaultMutableTreeNode parent, String nodeName, int index){
    DefaultMutableTreeNode node =
      new DefaultMutableTreeNode(new DirectoryInfo(nodeName));
    // Inserting through the model fires the event that redraws the tree; scrollPathToVisible then
    // expands the parent and scrolls to the node.
    model.insertNodeInto(node, parent, index);
    tree.scrollPathToVisible(new TreePath(node.getPath()));
    return node;
  }

  /** Add a file node to the tree model.  The entry will be looked up first.
    * If the entry is NOT found, then add it to the model in sorted order and return it.
    * @param nodeName the name of the "node"
    * @return the found or created DefaultMutableTreeNode
    */
  private DefaultMutableTreeNode addFile(DefaultMutableTreeNode parent, String nodeName){
    // Same sorted, duplicate-free insertion as addDirectory, applied among the file children of
    // one directory node.
    int numChildren = model.getChildCount(parent);
    for (int i = 0; i < numChildren; ++i){
      DefaultMutableTreeNode childTreeNode =
        (DefaultMutableTreeNode)model.getChild(parent, i);
      FileInfo fileInfo =
        (FileInfo)childTreeNode.getUserObject();
      String nodeInfoObjectName = fileInfo.toString();
      int comparison = nodeInfoObjectName.compareTo(nodeName);
      if (comparison == 0)
        return childTreeNode;
      if (comparison > 0)
        return addFile(parent, nodeName, i);
    }
    return addFile(parent, nodeName, numChildren);
  }

  private DefaultMutableTreeNode addFile(DefaultMutableTreeNode parent, String nodeName, int index){
    DefaultMutableTreeNode node =
      new DefaultMutableTreeNode(new FileInfo(nodeName));
    node.setAllowsChildren(false);
    model.insertNodeInto(node, parent, index);
    tree.scrollPathToVisible(new TreePath(node.getPath()));
    return node;
  }

  /** Return an instance of the GenerateClient1WizardPanel.
    */
  public WizardPanel getNextPanel(){
    // Created once and cached, so every call returns the same next panel.
    if (nextPanel == null)
      nextPanel = new GenerateClient1WizardPanel(getGeneratorWizardState());

    return nextPanel;
  }

  /** This code shouldn't matter since there's no action this panel needs to perform on entry.
    */
  public void prepareToBeDisplayed(){
  }

  /** Blatantly return true.  This panel is always valid.
    */
  public boolean isInputValid(){
    // Any tree is accepted, including one with no directories or with directories holding no
    // files.
    return true;
  }

  /** This code shouldn't matter since the panel is always valid.
    */
  public void showErrors(){
  }

  /** Take the information from the tree and enter it into the GeneratorWizard.
    */
  public void acceptValues(){
    // Flattens the tree, in display order, into one inner Vector per directory: the directory name
    // first, then its file names. Example: "/lib" holding "a.jar" and "b.jar" gives [["/lib",
    // "a.jar", "b.jar"]]; a directory with no files gives a one-element Vector.
    Vector vector = new Vector();
    DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();
    int numDirectories = model.getChildCount(root);
    for (int i = 0; i < numDirectories; ++i){
      Vector directoryVector = new Vector();
      DefaultMutableTreeNode childTreeNode =
        (DefaultMutableTreeNode)model.getChild(root, i);
      DirectoryInfo directoryInfo =
        (DirectoryInfo)childTreeNode.getUserObject();
      directoryVector.addElement(directoryInfo.toString());
      int numFiles = model.getChildCount(childTreeNode);
      for (int j = 0; j < numFiles; ++j){
        DefaultMutableTreeNode node =
          (DefaultMutableTreeNode)model.getChild(childTreeNode, j);
        FileInfo fileInfo = (FileInfo)node.getUserObject();
        directoryVector.addElement(fileInfo.toString());
      }
      vector.addElement(directoryVector);
    }
    // Each call builds a fresh Vector from the current tree and passes it to the generator.
    getGeneratorWizardState().getGenerator().setDependencyClassNames(vector);
  }

}
