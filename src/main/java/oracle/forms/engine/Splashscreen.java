/*
 * Shows an image in an undecorated window centered on a given point and later disposes of it,
 * keeping the window and the image in static fields so the two static calls work as a pair.
 */
package oracle.forms.engine;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Window;

public class Splashscreen extends Window
{
        public Splashscreen(Frame parent)
        {
                super(parent);
        }

        /**
         * Must follow initSplashscreen, which sets sSplash.
         */
        public static void exitSplashscreen()
        {
                sSplash.dispose();
        }

        public static void initSplashscreen(Image img, Point location)
        {
                sSplash = new Splashscreen(new Frame());
                sImage = img;
                // A 200 by 100 image at point (500, 400) gets a window from (400, 350) to (600,
                // 450).
                int width = img.getWidth(null);
                int height = img.getHeight(null);
                // center the splash window on the given point
                sSplash.setLocation(location.x - width / 2, location.y - height / 2);
                sSplash.setSize(width, height);
                sSplash.setVisible(true);
        }

        public void paint(Graphics g)
        {
                g.drawImage(sImage, 0, 0, getBackground(), this);
        }

        /**
         * Calling paint directly skips the usual background clear before each redraw.
         */
        public void update(Graphics g)
        {
                paint(g);
        }

        private static Splashscreen sSplash;
        private static Image sImage;
}
