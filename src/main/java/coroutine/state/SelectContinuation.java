/*
 * Resumption record for an Entity with value, previous and branch fields; h stores the result,
 * sets the sign bit of label and calls owner.resume with itself.
 */
package coroutine.state;

public final class SelectContinuation extends sb.c_2
{
  public Object value;
  
  public final Entity owner;
  
  public int label;
  
  public Object previous;
  
  public Entity branch;
  
  public SelectContinuation(Entity entity, qb.e_2 completion)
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
