/*
 * Per-seat counters owned by a SlotBank. reset sets state to 1 and zeroes index, retries, errors
 * and bytes.
 */
package app.evtenia;

class SlotStats
{
  final SlotBank owner;
  public int state;
  public int index;
  public int retries;
  public int errors;
  public int bytes;
  
  SlotStats(final SlotBank owner) {
    this.owner = owner;
  }
  
  public void reset() {
    this.state = 1;
    this.index = 0;
    this.retries = 0;
    this.errors = 0;
    this.bytes = 0;
  }
}
