/*
 * Runs a Swing wizard with a fixed row of Back, Next, Finish and Cancel buttons at the bottom of
 * the frame and one WizardPanel at a time in the centre. main builds the frame, creates the
 * WizardState and the first panel by reflection, and shows the frame. Next and Back move between
 * pages through a stack of earlier panels. Each move, and Finish, first asks the current panel to
 * validate and store its input. Panels switch the Next and Finish buttons through WizardState,
 * which calls back into this frame.
 */
package com.caldeza.coabsgrid.wrapping;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Stack;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class WizardFrame extends JFrame {
    /**
     * Holds the panels left by Next, newest on top, and Back pops from it. Back is enabled exactly
     * while the stack is non-empty, so pop never meets an empty stack.
     */
    private Stack panelStack;
    private JPanel navigationPanel;
    private JButton backButton;
    private JButton nextButton;
    private JButton finishButton;
    private JButton cancelButton;
    private WizardPanel wizardPanel;

    public WizardFrame() {
        panelStack = new Stack();
        navigationPanel = new JPanel();
        backButton = new JButton();
        nextButton = new JButton();
        finishButton = new JButton();
        cancelButton = new JButton();

        setTitle("CoABS Grid Code AutoGenerator");
        setResizable(false);
        addWindowListener(
            new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    System.exit(0);
                }
            }
        );

        navigationPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

            backButton.setText("< Back");
            backButton.setMnemonic('B');
            backButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Values are stored only if they are valid, but Back goes ahead either
                        // way, so invalid input on the page being left is dropped rather than
                        // blocking the move.
                        if (getWizardPanel().isInputValid()) {
                            getWizardPanel().acceptValues();
                        }

                        setWizardPanel((WizardPanel) panelStack.pop());

                        if (panelStack.empty()) {
                            backButton.setEnabled(false);
                        }
                    }
                }
            );
            backButton.setEnabled(false);
            navigationPanel.add(backButton);

            nextButton.setText("Next >");
            nextButton.setMnemonic('N');
            nextButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (getWizardPanel().isInputValid()) {
                            getWizardPanel().acceptValues();

                            // getNextPanel is called after acceptValues, so it sees the values
                            // just stored.
                            WizardPanel nextPanel = getWizardPanel().getNextPanel();
                            panelStack.push(wizardPanel);
                            setWizardPanel(nextPanel);

                            backButton.setEnabled(true);
                        }
                        else {
                            getWizardPanel().showErrors();
                        }
                    }
                }
            );
            // Next and Finish start disabled, and setWizardPanel never changes them; panels turn
            // them on through WizardState.
            nextButton.setEnabled(false);
            navigationPanel.add(nextButton);

            finishButton.setText("Finish");
            finishButton.setMnemonic('F');
            finishButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (getWizardPanel().isInputValid()) {
                            getWizardPanel().acceptValues();
                            getWizardPanel().finish();

                            System.exit(0);
                        }
                        else {
                            getWizardPanel().showErrors();
                        }
                    }
                }
            );
            finishButton.setEnabled(false);
            navigationPanel.add(finishButton);

            cancelButton.setText("Cancel");
            cancelButton.setMnemonic('C');
            cancelButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        System.exit(0);
                    }
                }
            );
            navigationPanel.add(cancelButton);

        getContentPane().add(navigationPanel, BorderLayout.SOUTH);

        // Null marks that no page is shown yet, which makes the first setWizardPanel skip the
        // removal step.
        wizardPanel = null;

        pack();
    }

    /**
     * Swaps the centre page, packs the frame to its preferred size, then calls
     * prepareToBeDisplayed, which therefore runs after the new panel is laid out. A panel reached
     * again by Back gets this call again.
     */
    private void setWizardPanel(WizardPanel wizardPanel) {
        if (this.wizardPanel != null) {
            getContentPane().remove(this.wizardPanel);
        }

        getContentPane().add(wizardPanel, BorderLayout.CENTER);
        this.wizardPanel = wizardPanel;

        pack();

        wizardPanel.prepareToBeDisplayed();
    }

    private WizardPanel getWizardPanel() {
        return wizardPanel;
    }

    public void setNextButtonEnabled(boolean nextButtonEnabled) {
        nextButton.setEnabled(nextButtonEnabled);
    }

    public boolean isNextButtonEnabled() {
        return nextButton.isEnabled();
    }

    public void setFinishButtonEnabled(boolean finishButtonEnabled) {
        finishButton.setEnabled(finishButtonEnabled);
    }

    public boolean isFinishButtonEnabled() {
        return finishButton.isEnabled();
    }

    // args[0] names the WizardState class, args[1] the first WizardPanel class.
    public static void main(String[] args) throws ClassNotFoundException, NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
        WizardFrame rootFrame = new WizardFrame();
        // args must hold at least two class names. The state class needs a public constructor
        // taking WizardFrame, and the panel class needs a public one whose parameter type is
        // exactly that state class, since getConstructor matches types exactly.
        Class stateClass = Class.forName(args[0]);
        WizardState state = (WizardState) stateClass.getConstructor(new Class[] {WizardFrame.class}).newInstance(new Object[] {rootFrame});
        rootFrame.setWizardPanel((WizardPanel) Class.forName(args[1]).getConstructor(new Class[] {stateClass}).newInstance(new Object[] {state}));
        rootFrame.show();
    }
}
