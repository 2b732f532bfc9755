/*
 * Runnable that clears its ExitConfirmer's exiting flag, ending the 1.5-second double-back window.
 */
package com.valrerel.app.d;

class ExitResetTask implements Runnable {

    final ExitConfirmer owner;
    
    ExitResetTask(ExitConfirmer overrideExiter) {
        this.owner = overrideExiter;
    }
    
    @Override
    public void run() {
        owner.exiting = false;
    }

}
