package app.parse;
public class GoalItem extends ParsedItem {
    public GoalItem(org.json.JSONObject json, params.ParamBuilder spec) { super(json, spec); }
}
