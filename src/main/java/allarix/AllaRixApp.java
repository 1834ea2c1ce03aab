/*
 * Starts a Swing Application Framework single-frame application: main launches it, startup shows
 * an AllaRixView bound to this instance, and getApplication returns the shared instance.
 */
package allarix;

import java.awt.Window;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

public class AllaRixApp extends SingleFrameApplication {

    @Override
    protected void startup() {
        show(new AllaRixView(this));
    }

    @Override
    protected void configureWindow(Window root) {

    }

    public static AllaRixApp getApplication() {
        return Application.getInstance(AllaRixApp.class);
    }

    public static void main(String[] args) {
        launch(AllaRixApp.class, args);
    }
}
