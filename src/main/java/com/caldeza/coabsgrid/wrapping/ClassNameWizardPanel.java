/*
 * Asks for a fully qualified class or interface name, loads it against the classpath on every
 * keystroke, and lists its public instance methods so the user can exclude some.
 * nameTextFieldKeyTyped feeds validateClassName. On success, that method fills inputClass, the
 * interface flags and a fresh MethodTableModel, then enables Next; on failure, it falls back to
 * invalidClassName, which clears them and disables Next and Finish. prepareToBeDisplayed records
 * the name, the exclusion flags and the Finish state; updateFinishButton and getNextPanel compare
 * against that record, so it must run before any typing or table edits. getNextPanel sends
 * interfaces and classes to different next pages.
 */
package com.caldeza.coabsgrid.wrapping;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import com.caldeza.coabsgrid.AgentRep;
import com.caldeza.coabsgrid.ServiceRep;

public class ClassNameWizardPanel extends GeneratorWizardPanel {
    private String             classpath;

    private JPanel             mainLabelPanel;
    private JLabel             mainLabel;
    private JPanel             namePanel;
    private JLabel             nameLabel;
    private JTextField         nameTextField;
    private JLabel             nameTypeLabel;
    private JPanel             methodPanel;
    private JLabel             methodLabel;
    private JScrollPane        methodScrollPane;
    private MethodTableModel   methodTableModel;
    private MethodTable        methodTable;

    /**
     * Set by validateClassName on success and cleared to null by invalidClassName. getNextPanel
     * relies on it being non-null, which holds because Next is enabled only after a successful
     * load.
     */
    private Class              inputClass = null;
    private boolean            inputClassIsInterface;
    /**
     * Read only when inputClassIsInterface is true. generateAgent is assigned only for interfaces
     * extending AgentRep or ServiceRep and otherwise keeps its previous value.
     */
    private boolean            inputClassIsWellKnownInterface;

    private boolean            generateAgent;


    /**
     * Cached next page. getNextPanel rebuilds it when the name or the exclusions differ from the
     * values recorded at display time.
     */
    private WizardPanel    nextPanel = null;
    
    /**
     * Values recorded in prepareToBeDisplayed. updateFinishButton dereferences
     * initialInputClassName, so that call must come first.
     */
    private String         initialInputClassName;
    private boolean        initialExcludes[];
    private boolean        initiallyFinishable;


    public ClassNameWizardPanel(GeneratorWizardState state, String classpath) {
        super(state);

        // Use system classpath if given classpath is empty/null
        if (classpath == null || classpath.equals("")) {
            this.classpath = System.getProperty("java.class.path");
        }
        else {
            this.classpath = classpath;
        }

        mainLabelPanel          = new JPanel();
        mainLabel               = new JLabel();
        namePanel               = new JPanel();
        nameLabel               = new JLabel();
        nameTextField           = new JTextField();
        nameTypeLabel           = new JLabel();
        methodPanel             = new JPanel();
        methodLabel             = new JLabel();
        methodScrollPane        = new JScrollPane();
        // Starts with an empty method list. validateClassName replaces the model rather than
        // editing it.
        methodTableModel        = new MethodTableModel(new Vector());
        methodTable             = new MethodTable(methodTableModel);


        mainLabel.setText(
"Now you must provide the name of the compiled class or interface that you wish to start from, using its fully" + "\n" +
"specified package name in dotted notation (e.g. com.acme.product.Widget).  Include the package name and" + "\n" +
"the class name, but do not include the file name extension \".class\" at the end of the name." + "\n\n" +
"Once you have provided the name of a valid class or interface that is in the classpath that you specified, its" + "\n" +
"public instance methods will be displayed.  Methods that are inherited from the AgentRep and ServiceRep" + "\n" +
"interfaces are suppressed.  You can then choose to exclude individual methods from the generated code.");


        mainLabel.setForeground(Color.black);
        mainLabel.setUI(new MultiLineLabelUI());
        mainLabelPanel.add(mainLabel);
        add(mainLabelPanel);
        add(Box.createVerticalStrut(10));
        add(new JSeparator());
        add(Box.createVerticalStrut(10));

        namePanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        nameLabel.setText("Name of input class or interface:");
        nameLabel.setForeground(Color.black);
        nameLabel.setLabelFor(nameTextField);
        namePanel.add(nameLabel);

        nameTextField.setColumns(30);
        // keyTyped arrives before the field's document is updated, so getText() would still return
        // the old text. nameTextFieldKeyTyped therefore works from a computed new text.
        nameTextField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent event) {
                nameTextFieldKeyTyped(event);
            }
        });
        namePanel.add(nameTextField);

        nameTypeLabel.setText("Interface");
        nameTypeLabel.setForeground(Color.red);
        nameTypeLabel.setVisible(false);
        namePanel.add(nameTypeLabel);

        add(namePanel);

        methodPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        methodLabel.setText("Methods:");
        methodLabel.setForeground(Color.black);
        methodLabel.setHorizontalAlignment(SwingConstants.LEFT);
        methodPanel.add(methodLabel);

        methodScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        methodScrollPane.setViewportView(methodTable);
        methodPanel.add(methodScrollPane);
        add(methodPanel);
    }


    /**
     * Returns the page to the no-class state: it hides the type label, swaps in an empty method
     * table, and disables both Next and Finish.
     */
    private void invalidClassName() {
        inputClass = null;
        nameTypeLabel.setVisible(false);
        methodTableModel = new MethodTableModel(new Vector());
        methodTable.setModel(methodTableModel);
        wizardState.setNextButtonEnabled(false);
        wizardState.setFinishButtonEnabled(false);
        wizardState.pack();
    }


    private void validateClassName(final String className) {
        try {
            // Any of the three failures below means the name does not resolve on the classpath,
            // for example a partly typed name such as com.acme.Wid. The page then returns to the
            // invalid state without showing a message.
            inputClass = GeneratorUtils.getClass(classpath, className);
        }
        catch (ClassNotFoundException e) {
            invalidClassName();
            return;
        }
        catch (NoClassDefFoundError e) {
            invalidClassName();
            return;
        }
        catch (MalformedURLException e) {
            invalidClassName();
            return;
        }

        // Check to make sure that it is public
        if (!Modifier.isPublic(inputClass.getModifiers())) {
            invalidClassName();
            return;
        }

        // Determine whether or not it is an interface or a class
        if (inputClass.isInterface()) {
            inputClassIsInterface = true;

            // Determine whether or not it is a CoABS Grid agent or service or neither.
            if (AgentRep.class.isAssignableFrom(inputClass)) {
                inputClassIsWellKnownInterface = true;
                generateAgent = true;
                nameTypeLabel.setText("(Agent Interface)");
            }
            else if (ServiceRep.class.isAssignableFrom(inputClass)) {
                inputClassIsWellKnownInterface = true;
                generateAgent = false;
                nameTypeLabel.setText("(Service Interface)");
            }
            else {
                // A plain interface leaves generateAgent unchanged.
                inputClassIsWellKnownInterface = false;
                nameTypeLabel.setText("(Interface)");
            }

        }
        else {
            // If it isn't an interface, it is a class
            inputClassIsInterface = false;
            nameTypeLabel.setText("(Class)");
        }

        // Load up the method list

        try {
            // getMethods returns public methods, including inherited ones. Filtering is by
            // declaring class, so a toString overridden in the input class is kept, while one
            // inherited unchanged from Object is dropped.
            Method[] methods = inputClass.getMethods();
            Vector methodList = new Vector();
            for (int i = 0; i < methods.length; i++) {
                Method method = methods[i];

                // Exclude static methods

                if (!Modifier.isStatic(method.getModifiers())) {
                    // Eliminate the methods declared by Object, ServiceRep and AgentRep
                    Class methodClass = method.getDeclaringClass();
                    if (methodClass != Object.class
                        && methodClass != ServiceRep.class
                        && methodClass != AgentRep.class) {
                        methodList.addElement(method);
                    }
                }
            }

            // Hook it all up.

            nameTypeLabel.setVisible(true);
            // A new model is created for each load. Its listener re-checks Finish whenever
            // exclusions change, using the field's full text because no key event is pending at
            // that point.
            methodTableModel = new MethodTableModel(methodList);
            methodTableModel.addTableModelListener(new TableModelListener() {
                public void tableChanged(TableModelEvent event) {
                    updateFinishButton(nameTextField.getText());
                }
            });
            methodTable.setModel(methodTableModel);

            wizardState.setNextButtonEnabled(true);
            wizardState.pack();
        }
        catch (NoClassDefFoundError e) {
            // We couldn't find a class on which the class we are taking as input depends.
            // Let the user know, and go back to the invalid class name state.
            final String missingClassName = GeneratorUtils.unmangleClassName(e.getMessage());
            // getMethods can throw NoClassDefFoundError when a type named in a method signature is
            // missing from the classpath. The dialog is queued with invokeLater so it appears
            // after this key event has been handled, while the page is reset right away.
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    JOptionPane.showMessageDialog(ClassNameWizardPanel.this,
                                                  "Could not load class " + missingClassName + "\n" +
                                                  "upon which class " + className + "\n" +
                                                  "depends.  Please check classpath and try again.",
                                                  "ERROR",
                                                  JOptionPane.ERROR_MESSAGE);
                }
            });
            invalidClassName();
        }

        // Runs after both a successful load and a dependency failure. The earlier failures return
        // before this line, leaving Finish disabled.
        updateFinishButton(className);
    }


    /**
     * Finish comes back only when the name and every exclusion flag equal the recorded values, and
     * Finish was enabled at display. Example: the page opens with com.acme.Widget and Finish
     * enabled. Typing com.acme.WidgetX disables Finish, and editing back to com.acme.Widget
     * re-enables it.
     */
    private void updateFinishButton(String newText) {
        if (initialInputClassName.equals(newText) && Arrays.equals(initialExcludes, methodTableModel.getExcludes())) {
            // this is the default
            if (initiallyFinishable) {
                wizardState.setFinishButtonEnabled(true);
            }
        }
        else {
            wizardState.setFinishButtonEnabled(false);
        }
    }


    final void nameTextFieldKeyTyped(KeyEvent keyEvent) {
        // The field has not applied this keystroke yet, so the prospective text is computed from
        // the typed character.
        String newText = GeneratorUtils.getNewTextFieldText(keyEvent.getKeyChar(), nameTextField);
        // An empty name goes straight to the invalid state, without attempting a class load.
        if (newText.length() == 0) {
            invalidClassName();
        }
        else {
            validateClassName(newText);
        }
    }
    
    
    /**
     * Rebuilds the next page on first use, or when the name or exclusions changed since display.
     * Otherwise the cached page is returned, along with whatever was entered there.
     */
    public WizardPanel getNextPanel() {
        if (nextPanel == null ||
            !initialInputClassName.equals(nameTextField.getText()) ||
            !Arrays.equals(initialExcludes, methodTableModel.getExcludes())) {
            // Whichever next page is built receives only the included, non-excluded methods. An
            // interface also carries its well-known and agent flags forward.
            if (inputClassIsInterface) {
                nextPanel = new ImplementationClassNameWizardPanel(getGeneratorWizardState(), classpath, inputClassIsWellKnownInterface, generateAgent, inputClass.getName(), methodTableModel.getIncludedMethods());
            }
            else {
                // The input class is not an interface, so use it as the template for the
                // well known interface that we are creating.  It also does double duty as
                // the implementation class name.
                nextPanel = new WellKnownInterfaceNameWizardPanel(getGeneratorWizardState(), classpath, false, inputClass.getName(), inputClass.getName(), methodTableModel.getIncludedMethods());
            }
        }
        return nextPanel;
    }


    public void prepareToBeDisplayed() {
        // Next is allowed only once a class has loaded, including when returning to the page with
        // a class already entered.
        if (inputClass == null) {
            wizardState.setNextButtonEnabled(false);
        }
        else {
            wizardState.setNextButtonEnabled(true);
        }

        // Remember the displayed state so later edits can tell whether Finish still applies
        initialInputClassName = nameTextField.getText();
        // Cloned so the recorded flags live in a separate array from the one the model holds. They
        // then still reflect the display-time state after later table edits.
        initialExcludes = methodTableModel.getExcludes().clone();
        initiallyFinishable = wizardState.isFinishButtonEnabled();
    }


    public boolean isInputValid() {
        // Checking happens while typing, by enabling or disabling Next, so this check always
        // passes and the hooks below have no work.
        return true;
    }


    public void showErrors() {
    }


    public void acceptValues() {
    }
}
