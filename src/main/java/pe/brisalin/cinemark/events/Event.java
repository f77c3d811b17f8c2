package pe.brisalin.cinemark.events;

import java.util.ArrayList;

import pe.brisalin.cinemark.domain.Theater;

/**
 * Events posted on the application's bus (CinemarkApplication.getEventBus()).
 */
public class Event {

    /**
     * The user chose another city.
     */
    public static class onCityChanged {
        public final String cityName;

        public onCityChanged(String cityName) {
            this.cityName = cityName;
        }
    }

    /**
     * The theaters arrived from the server.
     */
    public static class onTheatersResponse {
        public ArrayList<Theater> mlist;

        public onTheatersResponse(ArrayList<Theater> mlist) {
            this.mlist = mlist;
        }
    }
}
