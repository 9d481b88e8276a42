/*
 * Draws a clock of three rings of radial marks for seconds, minutes and twelve-hour hours, and
 * buzzes the time on the phone. Each draw call may call init to repaint every mark so far, then
 * runs haptics to advance a buzz sequence one pulse per frame, then draws the current marks with
 * pie. The vibe flag, the counters and the frame rate are shared state that keyPressed also
 * changes.
 */
import javax.microedition.lcdui.Canvas;
import processing.core.PMIDlet;
import processing.phone.Phone;

public class Haptic_Clock_06_Simplified extends PMIDlet
{
  
    Phone p;

    boolean vibe = false;

    int hVibe = 100;
    int mVibe = 5;
    int m = 0;
    int h = 0;
    int hours;
    int pause = 0;
    int frame;
    int pieSize;

    public void setup() {
      p = new Phone(this);
        frame = 2;
        p.fullscreen();
        framerate(30);
        strokeWeight(4);
        background(0);
        init();
    }
    
    public void draw() {
        framerate(frame);
        
        // Repaints once a minute so the seconds ring starts empty; at two frames a second this can
        // run more than once during that second.
        if (second() == 1) {
            init();
        }
        
        // Quarter hours (0, 15, 30 and 45) start the buzz sequence.
        for (int i = 0; i < 60; i+=15) {
            if (minute() == i && second() == 0) {
                vibe = true;
                init();
            }
        }
        
        haptics();
        
        pie(60, second(), 2);
        pie(60, minute(), 3);
        pie(12, hours, 4);
        }        
    
    
    public void haptics() {
        
        // Each call is one step: one hour pulse per frame until h reaches hours, then seven idle
        // frames, then minute()/5 short pulses at double rate. At 3:30 that is 3 long pulses, a
        // pause, then 6 short ones, and then every counter resets.
        if (vibe) {
            if (h < hours) {
                framerate(frame);
                p.vibrate(hVibe);
                h++;
            } 
            else {
                pause++;
            }
            
            if (pause > 6) {
                if (m < minute() / 5) {
                    framerate(frame*2);
                    p.vibrate(mVibe);
                    m++;
                } 
                else {
                    vibe = false;
                    h = 0; 
                    m = 0;
                    pause = 0;
                }
            }
        }
    }
    
    public void init() {
        framerate(30);
        background(0);
        
        // Thirteen to 23 become 1 to 11, while midnight gives 0 and noon stays 12.
        if (hour() > 12) {
            hours = hour() - 12;
        }
        else {
            hours = hour();
        }
        
        // Marks stop before the current value, which draw adds itself.
        for (int i = 1; i < second(); i++) {
            pie(60, i, 2);
        }
        for (int i = 1; i < minute(); i++) {
            pie(60, i, 3);
        }
        for (int i = 1; i < hours; i++) {
            pie(12, i, 4);
        }
        framerate(frame);
    }
    
    public void keyPressed() {
    
        // Five or FIRE stops a running sequence and clears its counters, or starts a new one.
        if ((key == '5' && vibe) || (keyCode == Canvas.FIRE && vibe)) {
            vibe = false;
            h = 0;
            m = 0;
            pause = 0;
        } 
        else if ((key == '5' && !vibe) || (keyCode == Canvas.FIRE && !vibe)) {
            vibe = true;
            init();
        } 
        else if (key == '0') {
            exit();
        } 
        else if (keyCode == Canvas.DOWN) {
            frame--;
        } 
        else if (keyCode == Canvas.UP) {
            frame++;
        }
        // Keeps the pulse pace between 1 and 6 frames a second.
        frame = constrain(frame, 1, 6);
    }
    
    public void pie(int total, int value, int ring) {
	pushMatrix(); 

        // fixed-point angle: value's share of a full turn, offset by a half turn
        int angle = 804 - 1608 * value / total;
        translate(width / 2, height / 2);
        // Integer division runs left to right: with total 60, 255/total is 4, so blue tops out at
        // 236 at value 59.
        stroke(15+(ring*60), 15+(hours*20/total*value), 255/total*value);
        // Each mark spans from (width-20)/ring down to (width-20)/(ring+1), after the sin and cos
        // values are divided by 255, so ring 2 is the outermost.
        line(sin(angle)*(width-20) / 255 / ring, cos(angle)* (width-20) / 255 / ring, sin(angle) * (width -20)/ 255 / (ring+1), cos(angle) * (width-20) / 255 / (ring+1));
        
        popMatrix();
    }

}
