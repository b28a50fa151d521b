/*
 * Accumulates two int sums, duration and minimum duration, both starting at zero.
 * DurationCalculator adds node values to them and merges in later cells with addDurationInfo. The
 * sums wrap around on int overflow.
 */
package at.cdes.impl.reviewCycle;

public class DurationInfo {
	private int duration;
	private int durationMin;

	public DurationInfo() {
		this.duration = 0;
		this.durationMin = 0;
	}
	
	public DurationInfo(int duration, int durationMin) {
		this.duration = duration;
		this.durationMin = durationMin;
	}

	public int getDuration() {
		return duration;
	}

	public int getDurationMin() {
		return durationMin;
	}
	
	/**
	 * Adds both of d's sums to this one. d must not be null.
	 */
	public void addDurationInfo(DurationInfo d) {
		this.addDuration(d.getDuration());
		this.addDurationMin(d.getDurationMin());
	}

	public void addDuration(int duration) {
		this.duration += duration;
	}

	public void addDurationMin(int durationMin) {
		this.durationMin += durationMin;
	}
}
