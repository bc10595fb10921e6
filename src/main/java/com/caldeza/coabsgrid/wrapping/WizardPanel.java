package com.caldeza.coabsgrid.wrapping;

import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;

/**
 * One wizard page; the frame calls isInputValid before acceptValues, and showErrors when
 * isInputValid is false.
 */
public abstract class WizardPanel extends JPanel {
    protected WizardState wizardState;

    public WizardPanel(WizardState wizardState) {
        this.wizardState = wizardState;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(new CompoundBorder(new SoftBevelBorder(BevelBorder.RAISED), new EmptyBorder(new Insets(10, 10, 10, 10))));
    }

    /**
     * The wizard's check of the page's input. It is named apart from Component.isValid, which
     * Swing calls itself during construction and layout.
     */
    abstract public boolean isInputValid();

    abstract public void showErrors();

    abstract public void acceptValues();

    abstract public WizardPanel getNextPanel();

    abstract public void prepareToBeDisplayed();

    abstract public void finish();
}
