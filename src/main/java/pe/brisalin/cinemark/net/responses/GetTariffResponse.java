package pe.brisalin.cinemark.net.responses;

import java.util.ArrayList;

import pe.brisalin.cinemark.domain.TheaterTariff;

public class GetTariffResponse {

    /**
     * Filled from the JSON "posts" key; null when the key is absent.
     */
    ArrayList<TheaterTariff> posts;

    public ArrayList<TheaterTariff> getPosts() {
        return posts;
    }

    public void setPosts(ArrayList<TheaterTariff> posts) {
        this.posts = posts;
    }
}
