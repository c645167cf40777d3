package app.image;

public class ImageRequest {
	public Object data;
	public long timeMillis;
	public int retries;
}
