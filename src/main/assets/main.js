// The game's scripts go here; this file marks a JS-engine build.
