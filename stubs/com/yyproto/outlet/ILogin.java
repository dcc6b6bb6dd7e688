// Stand-in for the protocol SDK's login service interface; the app only holds it.
package com.yyproto.outlet;

public interface ILogin {
}
