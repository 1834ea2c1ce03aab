CREATE DATABASE IF NOT EXISTS geopoz;
CREATE DATABASE IF NOT EXISTS gis;
CREATE TABLE IF NOT EXISTS geopoz.osie_ulic (a6 VARCHAR(200), g GEOMETRY);
CREATE TABLE IF NOT EXISTS gis.tb_streets_history (id_street_history INT AUTO_INCREMENT PRIMARY KEY,
    street_key VARCHAR(200), street_name VARCHAR(200), street_date_from DATE);
CREATE TABLE IF NOT EXISTS gis.tb_streets_geom (id_street_history INT, street_geom GEOMETRY);
