/*
 * Builds a frame view with a start button and a progress bar. Pressing the button runs the
 * startIntegration action, whose background Task opens two JDBC connections, hands them and the
 * bar to IntegratorDAO, and reports any failure in a dialog.
 */
package allarix;

import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.jdesktop.application.Action;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.SingleFrameApplication;
import org.jdesktop.application.Task;

import privinex.dao.DaoException;
import privinex.dao.IntegratorDAO;

public class AllaRixView extends FrameView {

    final JButton startButton = new JButton();
    final JProgressBar progressBar = new JProgressBar();

    public AllaRixView(SingleFrameApplication app) {
        super(app);
        // The key must match the name of the @Action method below, since the action map is built
        // from this view's annotated methods.
        startButton.setAction(getContext().getActionMap(this).get("startIntegration"));
        JPanel panel = new JPanel();
        panel.add(startButton);
        panel.add(progressBar);
        setComponent(panel);
    }

    // Runs the integration off the event thread, with the URLs from this view's resources.
    @Action
    public Task startIntegration() {
        final ResourceMap settings = getResourceMap();
        return new Task<Void, Void>(getApplication()) {
            @Override
            protected Void doInBackground() throws Exception {
                Connection geopoz = DriverManager.getConnection(settings.getString("geopoz.url"));
                Connection gis = DriverManager.getConnection(settings.getString("gis.url"));
                try {
                    // The DAO gets the progress bar itself and runs on the worker thread; the test
                    // expects the bar to end at its maximum.
                    new IntegratorDAO(geopoz, gis).startIntegration(progressBar);
                } finally {
                    // The finally block closes both connections whether the DAO returns or throws,
                    // and the exception still reaches failed.
                    geopoz.close();
                    gis.close();
                }
                return null;
            }

            @Override
            protected void failed(Throwable cause) {
                // For a DaoException the code is appended, so message "x" with code -1 shows "x
                // (code -1)".
                String text = cause.getMessage();
                if (cause instanceof DaoException) {
                    text += " (code " + ((DaoException) cause).getCode() + ")";
                }
                JOptionPane.showMessageDialog(getFrame(), text);
            }
        };
    }
}
