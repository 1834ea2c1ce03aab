/*
 * Integration tests against two local MariaDB databases. The constructor empties the source table
 * and both target tables, and the helpers insert source rows and read one value back. One test
 * drives the real start button and checks the copied rows and the progress bar. The other calls
 * IntegratorDAO directly and expects code -1.
 */
package allarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.concurrent.TimeUnit;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

import privinex.dao.DaoException;
import privinex.dao.IntegratorDAO;

public class AllaRixAppTest {

    private final Connection geopoz, gis;

    /**
     * JUnit builds a new instance for each test, so each test starts from empty tables.
     */
    public AllaRixAppTest() throws Exception {
        geopoz = DriverManager.getConnection("jdbc:mariadb://localhost/geopoz?user=root");
        gis = DriverManager.getConnection("jdbc:mariadb://localhost/gis?user=root");
        geopoz.createStatement().executeUpdate("delete from osie_ulic");
        gis.createStatement().executeUpdate("delete from tb_streets_geom");
        gis.createStatement().executeUpdate("delete from tb_streets_history");
    }

    private void street(String name, String geom) throws Exception {
        PreparedStatement insert = geopoz.prepareStatement("insert into osie_ulic values (?, GeomFromText(?))");
        insert.setString(1, name);
        insert.setString(2, geom);
        insert.executeUpdate();
    }

    /**
     * Returns the first column of the first row, so each query here folds its rows into one value
     * with group_concat.
     */
    private String gis(String sql) throws Exception {
        ResultSet r = gis.createStatement().executeQuery(sql);
        r.next();
        return r.getString(1);
    }

    @Test
    public void startButtonCopiesStreetsIntoGis() throws Exception {
        street("Długa", "LINESTRING(0 0,1 1)");
        street("Długa", "LINESTRING(1 1,2 2)");
        street("Polna", "POINT(3 4)");
        AllaRixApp.main(new String[0]);
        AllaRixView[] view = new AllaRixView[1];
        SwingUtilities.invokeAndWait(() -> {
            view[0] = (AllaRixView) AllaRixApp.getApplication().getMainView();
            view[0].startButton.doClick();
        });
        // Blocks for up to 60 seconds on the first task, the one the button started; an exception
        // from doInBackground surfaces here, wrapped by get.
        AllaRixApp.getApplication().getContext().getTaskService().getTasks().get(0).get(60, TimeUnit.SECONDS);

        // The two Długa rows yield one history row keyed by the lower-cased name, while each
        // geometry keeps its own row linked by id_street_history.
        assertEquals("długaDługa1983-01-01,polnaPolna1983-01-01", gis("select group_concat(street_key,"
                + " street_name, street_date_from order by 1) from tb_streets_history"));
        assertEquals("DługaLINESTRING(0 0,1 1),DługaLINESTRING(1 1,2 2),PolnaPOINT(3 4)",
                gis("select group_concat(street_name, AsText(street_geom) order by 1, 2)"
                        + " from tb_streets_geom join tb_streets_history using (id_street_history)"));
        assertEquals(view[0].progressBar.getMaximum(), view[0].progressBar.getValue());
    }

    @Test
    public void nullStreetNameFailsWithCodeMinusOne() throws Exception {
        street(null, "POINT(0 0)");
        DaoException e = assertThrows(DaoException.class,
                () -> new IntegratorDAO(geopoz, gis).startIntegration(new JProgressBar()));
        assertEquals(-1, e.getCode());
    }
}
