package app.parse;
public class ImageItem extends ParsedItem {
    public ImageItem(org.json.JSONObject json, params.ParamBuilder spec) { super(json, spec); }
}
