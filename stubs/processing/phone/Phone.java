// Stand-in for Mobile Processing's phone library, on MIDP.
package processing.phone;

import javax.microedition.lcdui.Display;
import processing.core.PMIDlet;

/**
 * Vibrates through the MIDP display and also prints each length.
 */
public class Phone {
    PMIDlet midlet;

    public Phone(PMIDlet midlet) {
        this.midlet = midlet;
    }

    public void fullscreen() {
        midlet.canvas.setFullScreenMode(true);
        midlet.resize();
    }

    public void vibrate(int ms) {
        Display.getDisplay(midlet).vibrate(ms);
        System.out.println("vibrate " + ms + " ms");
    }
}
