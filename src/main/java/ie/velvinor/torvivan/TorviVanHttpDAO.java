/*
 * Fetches dataSource with an HTTP GET through SimpleHttpClient and returns the resulting
 * InputStream wrapped in a TorviVanData; any exception from the request goes straight to the
 * caller.
 */
package ie.velvinor.torvivan;

import ie.velvinor.torvivan.client.SimpleHttpClient;

import java.io.InputStream;

public class TorviVanHttpDAO implements ITorviVanDAO {

    @Override
    public TorviVanData getData(String dataSource) throws Exception {
        TorviVanData<InputStream> torviVanData = new TorviVanData<InputStream>();
        torviVanData.setData(SimpleHttpClient.createSimpleHttpClient().streamHttpGet(dataSource));
        return torviVanData;
    }
}
