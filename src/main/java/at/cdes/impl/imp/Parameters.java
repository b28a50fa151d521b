/*
 * Mutable holder with public fields; pixelSize defaults to 1000, angle to 0.
 */
package at.cdes.impl.imp;

import java.util.UUID;

class Parameters {
    public UUID versionId;
    public Long destinationId;
    public Integer pixelSize = 1000;
    public Integer angle = 0;

    public Parameters() {}
}
