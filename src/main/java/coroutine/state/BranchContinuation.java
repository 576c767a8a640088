/*
 * Resumption record for an Entity: h keeps the result in value, sets the top bit of label, and
 * re-enters owner.resume with this same record.
 */
package coroutine.state;

public final class BranchContinuation extends sb.c_2
{
  public Entity branch;
  
  public Object value;
  
  public final Entity owner;
  
  public int label;
  
  public BranchContinuation(Entity entity, qb.e_2 completion)
  {
    super(completion);
    this.owner = entity;
  }
  
  @Override
  public final Object h(Object result)
  {
    this.value = result;
    this.label |= Integer.MIN_VALUE;
    return this.owner.resume(null, this);
  }
}
