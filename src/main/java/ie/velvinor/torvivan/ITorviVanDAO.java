package ie.velvinor.torvivan;

/**
 * Interface for reading datafeed.
 */
public interface ITorviVanDAO {
    /**
     * Reads the feed at url. Any failure is thrown to the caller.
     */
    public TorviVanData getData(String url) throws Exception;

}
