/**
 * Integer square root found by a binary search for twice the root, comparing squares against four
 * times the input, then halved. For 9: scaled is 36, guesses run 1024, 512, …, 8, 4, 6, and 6·6
 * equals 36, so it returns 3. Negatives use their magnitude; inputs above 250000 return 0.
 */
public class MathHelper
{
    private final int limit;
    private int guess;
    private int step;
    private int iteration;
    private int square;

    public MathHelper()
    {
        limit = 250000;
        guess = 1024;
        step = guess >> 1;
        square = 0;
        iteration = 0;
    }

    // Integer square root by binary search on twice the root
    public int sqrt(int value)
    {
        if(value < 0)
            value = -value;

        if(value == 0)
            return 0;

        if(value > limit)
            return 0;

        int scaled = value << 2;
        guess = 1024;
        step = guess >> 1;
        for(iteration = 0; iteration < 11; iteration++)
        {
            square = guess * guess;
            if(square < scaled)
            {
                guess += step;
            } else if(square > scaled)
            {
                guess -= step;
            } else break;
            step = step >> 1;
        }

        return guess >> 1;
    }
}
