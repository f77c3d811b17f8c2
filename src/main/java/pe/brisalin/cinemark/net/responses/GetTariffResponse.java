/*
 * Wraps a list of Post objects from the restrictions package in the package-private field posts.
 */
package pe.brisalin.cinemark.net.responses;

import java.util.ArrayList;

import pe.brisalin.cinemark.domain.restrictions.Post;

public class GetTariffResponse {

    ArrayList<Post> posts;

    public ArrayList<Post> getPosts() {
        return posts;
    }

    public void setPosts(ArrayList<Post> posts) {
        this.posts = posts;
    }
}
