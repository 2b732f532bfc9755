/*
 * Stand-in for Vitamio's Metadata (io.vov.vitamio). The player only hands it on; the stand-in
 * decodes no stream, so it holds nothing.
 */
package io.vov.vitamio;

public class Metadata {
}
