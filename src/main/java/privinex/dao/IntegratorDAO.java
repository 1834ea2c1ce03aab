/*
 * Copies street data from the geopozConn database into the gisConn database in two passes over
 * osie_ulic. The first pass inserts one tb_streets_history row per distinct street name, with a
 * fixed start date. The second pass inserts each row's geometry into tb_streets_geom, linked to
 * its history row by name, and advances the progress bar once per row. Any failure is rethrown as
 * DaoException with code -1, and the statements are closed afterwards.
 */
package privinex.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JProgressBar;

public class IntegratorDAO {
    
    private Connection geopozConn, gisConn;
    
    public IntegratorDAO(Connection geopozConn, Connection gisConn) {
        this.geopozConn = geopozConn;
        this.gisConn = gisConn;        
    }
    
    public void startIntegration(JProgressBar progressBar) throws DaoException {
        List list = new ArrayList<String>();
        Statement s = null;
        PreparedStatement streetStat = null, geomStat = null;
        try {
            
            // nazwy ulic umieszczamy w $list
            s = geopozConn.createStatement();
            // Distinct names, so each street name gets a single history row.
            ResultSet r = s.executeQuery("select distinct a6 from osie_ulic");
            while (r.next()) {
                list.add(r.getString("a6"));
            }
            
            // transferujemy ulice do GISa
            streetStat = gisConn.prepareStatement(
                    "insert into tb_streets_history (street_key, street_name, street_date_from) values (?, ?, '1983-01-01')");
            Iterator iter = list.iterator();
            while (iter.hasNext()) {
                String streetName = (String) iter.next();
                // The key is the lowercased name, so "Polna" is stored with key "polna"; a null
                // name would throw here and end up as a DaoException.
                String streetKey = streetName.toLowerCase();
                streetStat.setString(1, streetKey);
                streetStat.setString(2, streetName);
                streetStat.executeUpdate();
            }
            
            // transferuj geometrie for all streets
            list = new ArrayList<String[]>();
            // Not distinct, so a street with several rows in osie_ulic gets several geometry rows;
            // re-executing s replaces the first, already consumed result set.
            r = s.executeQuery("select a6, AsText(g) as geom from osie_ulic");
            while (r.next()) {
                list.add( new String[] { r.getString("a6"), r.getString("geom") } );
            }
            // The subquery finds the history id by exact street name, so it depends on the first
            // pass having inserted every name.
            geomStat = gisConn.prepareStatement(
                    "insert into tb_streets_geom (id_street_history, street_geom) values "
                    + "( (select id_street_history from tb_streets_history where street_name = ?), GeomFromText(?)  )");
            // Maximum equals the geometry row count, so the bar is full once the last row is
            // inserted.
            progressBar.setMaximum( list.size() );
            int index = 0;
            Iterator rowIter = list.iterator();
            while (rowIter.hasNext()) {
                String[] row = (String[]) rowIter.next();
                geomStat.setString(1, row[0]);
                geomStat.setString(2, row[1]);
                geomStat.executeUpdate();
                progressBar.setValue( ++index );
            }
            
        } catch (Exception e) {
            throw new DaoException( -1, e );
        } finally {
            // closing a statement closes its result sets too
            try {
                // Each statement is null-checked because a failure can occur before it is created.
                if (s != null) s.close();
                if (streetStat != null) streetStat.close();
                if (geomStat != null) geomStat.close();
            } catch (SQLException e) {
            }
        }
        
    }
    
}
