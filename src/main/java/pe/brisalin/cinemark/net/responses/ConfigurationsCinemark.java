/*
 * Wraps a list of Configuration entries; the accessors are named for configurations but use the
 * field settings, which is the name any field-based mapper matches.
 */
package pe.brisalin.cinemark.net.responses;

import java.util.ArrayList;

import pe.brisalin.cinemark.domain.Configuration;

public class ConfigurationsCinemark {

    private ArrayList<Configuration> settings;

    public ArrayList<Configuration> getConfigurations() {
        return settings;
    }

    public void setConfigurations(ArrayList<Configuration> configurations) {
        this.settings = configurations;
    }

}
