/*
 * Gives panels access to the frame's Next and Finish buttons and to pack by forwarding each call
 * to the WizardFrame given at construction; main passes this object into the first panel's
 * constructor.
 */
package com.caldeza.coabsgrid.wrapping;

public class WizardState {
    private WizardFrame wizardFrame;

    public WizardState(WizardFrame wizardFrame) {
        this.wizardFrame = wizardFrame;
    }

    public void setNextButtonEnabled(boolean nextButtonEnabled) {
        wizardFrame.setNextButtonEnabled(nextButtonEnabled);
    }

    public boolean isNextButtonEnabled() {
        return wizardFrame.isNextButtonEnabled();
    }

    public void setFinishButtonEnabled(boolean finishButtonEnabled) {
        wizardFrame.setFinishButtonEnabled(finishButtonEnabled);
    }

    public boolean isFinishButtonEnabled() {
        return wizardFrame.isFinishButtonEnabled();
    }

    public void pack() {
        wizardFrame.pack();
    }
}
