package app.parse;
public class LinkItem extends ParsedItem {
    public LinkItem(org.json.JSONObject json, params.ParamBuilder spec) { super(json, spec); }
}
