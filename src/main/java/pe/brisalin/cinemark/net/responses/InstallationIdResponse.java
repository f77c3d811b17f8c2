/*
 * Adds one snake_case installation_id string to the fields inherited from BaseResponseNottifica;
 * it stays null until set.
 */
package pe.brisalin.cinemark.net.responses;

public class InstallationIdResponse extends BaseResponseNottifica {

    private String installation_id;

    public String getInstallation_id() {
        return installation_id;
    }

    public void setInstallation_id(String installation_id) {
        this.installation_id = installation_id;
    }

}
