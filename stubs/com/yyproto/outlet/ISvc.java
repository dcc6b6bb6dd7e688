// Stand-in for the protocol SDK's service channel interface; the app only holds it.
package com.yyproto.outlet;

public interface ISvc {
}
